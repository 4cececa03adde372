/*
 * Builds the tabbed schedule screen from one read of the /schedule node in the Firebase Realtime
 * Database, making one tab per child. Each tab is a ScheduleItemFragment given the child's key and
 * its parsed date. A progress dialog covers the screen until the read succeeds or is cancelled.
 * The pager adapter is filled inside the callback and attached to the pager and tab layout only
 * afterwards, so all the tabs appear together.
 */
package id.ac.ixvoto.pimnas31.schedule;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import id.ac.ixvoto.pimnas31.AppFragmentStatePagerAdapter;
import id.ac.ixvoto.pimnas31.R;
import id.ac.ixvoto.pimnas31.model.ScheduleModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ScheduleFragment extends Fragment{
    /**
     * One ScheduleModel per schedule child, carrying only its date string; the list is rebuilt on
     * each data callback.
     */
    List<ScheduleModel> scheduleModels;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_schedule, null);

        final TabLayout tl = view.findViewById(R.id.schedule_tab);
        final ViewPager vp = view.findViewById(R.id.schedule_pager);
        scheduleModels = new ArrayList<>();

        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please wait...");

        progressDialog.show();

        // Uses the child fragment manager because the page fragments are nested inside this
        // fragment.
        final AppFragmentStatePagerAdapter sfpa =
                new AppFragmentStatePagerAdapter(getChildFragmentManager());
        FirebaseDatabase
                .getInstance()
                .getReference("/schedule")
                .addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Starts from an empty list and adapter so the tabs match exactly the children in
                // this snapshot.
                scheduleModels = new ArrayList<>();
                sfpa.clear();
                vp.setAdapter(null);
                int tabPos = 0;
                for (DataSnapshot sn : dataSnapshot.getChildren()) {
                    ScheduleModel sm = new ScheduleModel();
                    sm.date = sn.child("date").getValue(String.class);
                    scheduleModels.add(sm);
                    Bundle b = new Bundle();
                    b.putString("id", sn.getKey());
                    ScheduleItemFragment f = new ScheduleItemFragment();
                    // Positions count from zero in snapshot order; for example, the third child
                    // gets tabPosition 2.
                    f.setTabPosition(tabPos);
                    tabPos++;
                    String title = "";
                    // A date such as yyyy-MM-dd is stored as DATE in epoch milliseconds at local
                    // midnight, and the tab is titled in MMM dd form. If parsing fails, the title
                    // falls back to the raw string and no DATE is stored, so the item fragment
                    // leaves its heading empty.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    SimpleDateFormat sdf2 = new SimpleDateFormat("MMM dd", Locale.ENGLISH);
                    try {
                        b.putLong("DATE", sdf.parse(sm.date).getTime());
                        title = sdf2.format(sdf.parse(sm.date));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        title = sm.date;
                    }
                    f.setArguments(b);
                    sfpa.add(f, title);
                }

                // setupWithViewPager creates one tab per adapter page and labels it with the
                // adapter's page title.
                vp.setAdapter(sfpa);
                tl.setupWithViewPager(vp);
                progressDialog.dismiss();
            }


            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On a cancelled read only the dialog closes; the pager has no adapter yet, so no
                // tabs show.
                progressDialog.dismiss();
            }
        });

        return view;
    }
}
