/*
 * Builds a two-tab home screen: a pager holding the event and about fragments, with a tab strip
 * kept in step with it.
 */
package id.ac.ixvoto.pimnas31.home;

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

public class HomeContentFragment extends Fragment {
    TabLayout homeTab;
    ViewPager homePager;
    AppFragmentStatePagerAdapter adapter;

    HomeContentEventFragment event;
    HomeContentAboutFragment about;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_content, null);

        homeTab = view.findViewById(R.id.home_tab);
        homePager = view.findViewById(R.id.home_pager);

        // Fill the pager adapter with the tab fragments.
        adapter = new AppFragmentStatePagerAdapter(getChildFragmentManager());
        // Created with plain constructors rather than newInstance, so neither page carries the
        // "page" or "title" arguments.
        event = new HomeContentEventFragment();
        about = new HomeContentAboutFragment();

        adapter.add(event, "Event");
        adapter.add(about, "About");

        homePager.setAdapter(adapter);
        // Tabs are built from the pager's adapter, so this must follow setAdapter; the add order
        // above sets the tab order, with Event first.
        homeTab.setupWithViewPager(homePager);

        return view;
    }
}
