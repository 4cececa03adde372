/*
 * Hosts the bottom-navigation tabs and swaps the matching child fragment into
 * fragment_container_home. The "fragment" argument picks the first tab. Selecting a tab fires
 * bottomNavListener, which may first open the feedback form; getFragment then builds the fragment
 * and syncs the activity's drawer and title, and loadFragment commits it. The feedback check reads
 * two Hawk values, one of which GFormActivity sets once a form counts as done.
 */
package id.ac.ixvoto.pimnas31;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.hawk.Hawk;

import id.ac.ixvoto.pimnas31.classes.ClassesFragment;
import id.ac.ixvoto.pimnas31.contact.ContactFragment;
import id.ac.ixvoto.pimnas31.db.Konstan;
import id.ac.ixvoto.pimnas31.feed.FeedFragment;
import id.ac.ixvoto.pimnas31.feedback.FeedbackNewActivity;
import id.ac.ixvoto.pimnas31.map.MapsOSM;
import id.ac.ixvoto.pimnas31.schedule.ScheduleFragment;

public class HomeFragment extends Fragment {

    BottomNavigationView bottomNavigationHome;
    NavigationView navigationView;

    /**
     * Sets the home tab as the default start tab; the value is read back in onCreateView.
     */
    public HomeFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment", R.id.b_nav_home);
        setArguments(bundle);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        // The drawer is looked up in the host activity, so that activity's layout must contain
        // nav_view before this view is created.
        navigationView = getActivity().findViewById(R.id.nav_view);
        bottomNavigationHome = view.findViewById(R.id.bottom_navigation_home);
        bottomNavigationHome.setOnNavigationItemSelectedListener(bottomNavListener);
        int startArgument = getArguments().getInt("fragment", R.id.b_nav_home);
        // Selecting the item triggers bottomNavListener, which loads the start fragment, so no
        // separate load call is needed.
        bottomNavigationHome.setSelectedItemId(startArgument);

        return view;
    }

    BottomNavigationView.OnNavigationItemSelectedListener bottomNavListener =  new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // show the feedback form once before the classes list while feedback is active
            if (item.getItemId() == R.id.b_nav_classes) {
                // An unset status counts as 1, so feedback is treated as active until another
                // value is stored.
                int feedbackStatus = Hawk.get(Konstan.CHILD_FEEDBACK_IS_ACTIVE, 1);
                if(feedbackStatus == 1) {
                    if(!Hawk.get(Konstan.FEEDBACK_ALREADY_TAKE, false)) {
                        // The form opens on top while the classes fragment below still loads, so
                        // closing the form leaves the user on the classes list.
                        Intent intent = new Intent(getContext(), FeedbackNewActivity.class);
                        startActivity(intent);
                    }
                }
            }
            Fragment fragment = getFragment(item.getItemId());
            // Returning false for an id that getFragment does not handle keeps the bottom bar from
            // selecting that item.
            return loadFragment(fragment);
        }
    };

    public Fragment getFragment(int id) {
        // Stays null for ids not listed below, and loadFragment turns null into false.
        Fragment hfFragment = null;

        switch (id) {
            case R.id.b_nav_home:
                hfFragment = new FeedFragment();
                navigationView.setCheckedItem(R.id.nav_home);
                getActivity().setTitle(R.string.title_home);
                break;
            case R.id.b_nav_schedule:
                hfFragment = new ScheduleFragment();
                navigationView.setCheckedItem(R.id.nav_schedule);
                getActivity().setTitle(R.string.title_schedule);
                break;
            case R.id.b_nav_classes:
                hfFragment = new ClassesFragment();
                navigationView.setCheckedItem(R.id.nav_class_list);
                getActivity().setTitle(R.string.pkm_classes);
                break;
            case R.id.b_nav_contact:
                hfFragment = new ContactFragment();
                navigationView.setCheckedItem(R.id.nav_contact);
                getActivity().setTitle(R.string.contact);
                break;
            case R.id.b_nav_map:
                hfFragment = new MapsOSM();
                navigationView.setCheckedItem(R.id.nav_map);
                getActivity().setTitle(R.string.title_map);
                break;
        }

        return hfFragment;
    }

    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container_home, fragment)
                    .commit();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        // Resets to home only as this fragment leaves, which fires the listener again and resets
        // the title. A pause under another screen keeps the tab, so the user comes back to it.
        if (isRemoving()) bottomNavigationHome.setSelectedItemId(R.id.b_nav_home);
        super.onPause();
    }
}
