/*
 * Hosts a tab bar over a swipeable pager with three child pages: announcements ("Notice"), news
 * ("News") and an event fragment from the home package ("Internet"). The pages belong to this
 * fragment's child fragment manager.
 */
package id.ac.ixvoto.pimnas31.feed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import id.ac.ixvoto.pimnas31.AppFragmentStatePagerAdapter;
import id.ac.ixvoto.pimnas31.R;
import id.ac.ixvoto.pimnas31.home.HomeContentEventFragment;

public class FeedFragment extends Fragment {

    ViewPager feedPager;
    TabLayout feedTab;

    AppFragmentStatePagerAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with no parent, so the container plays no part in resolving the root layout
        // parameters.
        View view = inflater.inflate(R.layout.fragment_home_feed, null);

        feedTab = view.findViewById(R.id.feed_tab);
        feedPager = view.findViewById(R.id.feed_pager);

        // The child fragment manager ties the pages to this fragment's lifecycle rather than to
        // the activity's.
        adapter = new AppFragmentStatePagerAdapter(getChildFragmentManager());
        adapter.add(new FeedAnnouncementFragment(), "Notice");
        adapter.add(new FeedNewsFragment(), "News");
        adapter.add(new HomeContentEventFragment(), "Internet");

        feedPager.setAdapter(adapter);
        // Builds one tab per adapter page and keeps the selected tab and the visible page in step.
        feedTab.setupWithViewPager(feedPager);
        
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
