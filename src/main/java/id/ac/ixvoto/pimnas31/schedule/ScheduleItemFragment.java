/*
 * Lists the entries of one schedule day from /schedule_day/<id> as one page of the schedule pager.
 * The id and date come from the fragment arguments. FirebaseUI's recycler adapter keeps the rows
 * in step with the database from onStart until onStop. A tap on a row opens the detail activity
 * with the row position, the day id and the tab position, and the detail screen uses that position
 * to pick the entry from its own read. The host activity must implement the listener interface, or
 * attaching fails.
 */
package id.ac.ixvoto.pimnas31.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

import id.ac.ixvoto.pimnas31.R;
import id.ac.ixvoto.pimnas31.model.ScheduleDayModel;
import id.ac.ixvoto.pimnas31.model.ScheduleModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ScheduleItemFragment extends Fragment {

    /**
     * Argument key for the column count; newInstance stores it, onCreate reads it, and the default
     * is 1.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private OnListFragmentInteractionListener mListener;
    Query query;
    FirebaseDatabase database;
    DatabaseReference reference;
    RecyclerView recyclerView;
    List<ScheduleModel> scheduleModel;
    FirebaseRecyclerOptions<ScheduleDayModel> options;
    FirebaseRecyclerAdapter adapter;
    ProgressBar progress;
    SwipeRefreshLayout refreshRecycle;

    TextView detailDateView;

    Date detailDate;
    String id;

    /**
     * Zero-based index of this page among the tabs, set before the fragment is shown and passed on
     * to the detail screen.
     */
    int tabPosition;

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public ScheduleItemFragment() {
    }

    @SuppressWarnings("unused")
    public static ScheduleItemFragment newInstance(int columnCount) {
        ScheduleItemFragment fragment = new ScheduleItemFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_schedule_item_list, container, false);
        // Looks up the progress bar in the host activity's layout, not in this fragment's view.
        progress = getActivity().findViewById(R.id.progress_schedule_item);
        recyclerView = view.findViewById(R.id.schedule_recycler);
        detailDateView = view.findViewById(R.id.day_detail);
        Context context = view.getContext();
        // The day id defaults to "0" when the argument is absent.
        id = getArguments().getString("id", "0");
        // A missing DATE gives 0, the epoch; the heading is then left empty.
        detailDate = new Date(getArguments().getLong("DATE", 0));
        query = FirebaseDatabase.getInstance().getReference().child("schedule_day").child(id);

        // defining firebase adapter class
        options = new FirebaseRecyclerOptions.Builder<ScheduleDayModel>()
                .setQuery(query, ScheduleDayModel.class)
                .build();
        adapter = new FirebaseRecyclerAdapter<ScheduleDayModel, ViewHolder>(options) {

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // attachToRoot is false because RecyclerView adds the row view itself.
                View v = LayoutInflater.from(context).inflate(R.layout.fragment_home_schedule_item, parent, false);
                recyclerView = parent.findViewById(R.id.schedule_recycler);
                final ViewHolder ret = new ViewHolder(v);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's layout position is the index the detail screen uses; for
                        // example, the third visible row gives 2.
                        int pos = recyclerView.getChildLayoutPosition(v);
                        Intent i = new Intent(context, ScheduleInformationActivity.class);
                        i.putExtra("itempos", pos);
                        i.putExtra("idSchedule", id);
                        i.putExtra("tabPosition", tabPosition);
                        context.startActivity(i);
                    }
                });
                return ret;
            }

            @Override
            protected void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull ScheduleDayModel model) {
                // Rows show only time and activity; description and location appear on the detail
                // screen.
                holder.scheduleTime.setText(model.time);
                holder.scheduleActivities.setText(model.activities);
            }
        };
        recyclerView.setAdapter(adapter);
        DateFormat df = new SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.ENGLISH);
        // Sets the heading only when DATE was supplied, as full weekday, day, full month name and
        // four-digit year in English.
        if (getArguments().containsKey("DATE")) detailDateView.setText(df.format(detailDate));
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Attaches the adapter's database listener, so rows load and then follow changes while the
        // fragment is started.
        adapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaches the listener, so no updates reach the list while the fragment is stopped.
        adapter.stopListening();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Rule: the host must implement the interface, or attaching throws a RuntimeException
        // naming the context.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so a detached fragment does not keep it.
        mListener = null;
    }

    SwipeRefreshLayout.OnRefreshListener refreshScheduleListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {

        }
    };

    /**
     * Finds the two text views once per inflated row, so binding only has to set their text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView scheduleTime, scheduleActivities;

        public ViewHolder(View itemView) {
            super(itemView);
            scheduleTime = itemView.findViewById(R.id.schedule_time);
            scheduleActivities = itemView.findViewById(R.id.schedule_activities);
        }
    }


    /**
     * Contract the host activity must fulfil; onAttach checks it.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(ScheduleDayModel item);
    }
}
