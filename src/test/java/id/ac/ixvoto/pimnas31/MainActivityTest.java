/*
 * Tests navigation in MainActivity against a seeded fake database. assertTab checks that
 * HomeFragment's child manager holds exactly the expected tab fragment, that the bottom bar
 * selects its item, and that the title and checked drawer item match. The four arrays are indexed
 * together for this. Bottom-bar taps and drawer taps must both reach every tab, and the remaining
 * drawer items start activities or show the about screen.
 */
package id.ac.ixvoto.pimnas31;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.orhanobut.hawk.Hawk;

import id.ac.ixvoto.pimnas31.classes.ClassesFragment;
import id.ac.ixvoto.pimnas31.contact.ContactFragment;
import id.ac.ixvoto.pimnas31.feed.FeedFragment;
import id.ac.ixvoto.pimnas31.home.HomeContentFragment;
import id.ac.ixvoto.pimnas31.map.MapsOSM;
import id.ac.ixvoto.pimnas31.schedule.ScheduleFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // bottom item, its fragment, title, the drawer item checked with it
    private static final int[] BOTTOM = {R.id.b_nav_home, R.id.b_nav_schedule, R.id.b_nav_classes,
            R.id.b_nav_contact, R.id.b_nav_map};
    private static final Class<?>[] FRAGMENTS = {FeedFragment.class, ScheduleFragment.class,
            ClassesFragment.class, ContactFragment.class, MapsOSM.class};
    private static final String[] TITLES = {"Home", "Schedule", "Classes", "Contact", "Map"};
    private static final int[] DRAWER = {R.id.nav_home, R.id.nav_schedule, R.id.nav_class_list,
            R.id.nav_contact, R.id.nav_map};

    private MainActivity activity;
    private NavigationView navView;

    @Before
    public void setUp() {
        TestDb.seed();
        // setup runs create, start and resume, so HomeFragment is already in place.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestDb.idle();
        navView = activity.findViewById(R.id.nav_view);
    }

    private HomeFragment home() {
        // The cast holds only while fragment_container shows HomeFragment, which stops being true
        // after the about item.
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void assertTab(int i) {
        HomeFragment home = home();
        Fragment child = home.getChildFragmentManager().findFragmentById(R.id.fragment_container_home);
        assertEquals(FRAGMENTS[i], child.getClass());
        // the tab's own pages live in its child manager, not beside it
        assertEquals(1, home.getChildFragmentManager().getFragments().size());
        assertEquals(BOTTOM[i], home.bottomNavigationHome.getSelectedItemId());
        assertEquals(TITLES[i], activity.getTitle().toString());
        // The title doubles as the failure message, naming the tab that failed.
        assertTrue(TITLES[i], navView.getMenu().findItem(DRAWER[i]).isChecked());
    }

    private void tapDrawer(int id) {
        navView.getMenu().performIdentifierAction(id, 0);
        TestDb.idle();
    }

    @Test
    public void startShowsDrawerAndHomeTab() {
        assertNotNull(navView);
        BottomNavigationView bottom = activity.findViewById(R.id.bottom_navigation_home);
        // isShown requires the bar and all its parents to be visible and attached.
        assertTrue(bottom.isShown());
        assertTab(0);
        // job 12's join: the start loaded the seed's route keys into AppUtil's rotation
        assertEquals("key-b", AppUtil.getKeyRouteNext("key-a"));
    }

    @Test
    public void bottomBarShowsEachTab() {
        Hawk.put("fat", true); // the Classes tab builds its class pages
        // every tap changes the tab
        for (int i : new int[] {1, 2, 3, 0, 4}) {
            // Clicking the item's view selects it as a tap would. The run starts on Home, so index
            // 0 comes third.
            home().bottomNavigationHome.findViewById(BOTTOM[i]).performClick();
            TestDb.idle();
            assertTab(i);
        }
    }

    @Test
    public void drawerOpensHomeTabs() {
        // Same order as the bottom-bar test, so each drawer tap also changes the tab.
        for (int i : new int[] {1, 2, 3, 0, 4}) {
            tapDrawer(DRAWER[i]);
            assertTab(i);
        }
    }

    @Test
    public void drawerOpensUpdaterFeedbackAndAbout() {
        tapDrawer(R.id.nav_updater);
        // Robolectric only records started activities, and each check pops the latest one.
        assertEquals(AuthUpdaterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tapDrawer(R.id.nav_feedback);
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // About replaces HomeFragment itself rather than one of its tabs.
        tapDrawer(R.id.nav_about);
        Fragment about = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(HomeContentFragment.class, about.getClass());
        TabLayout tabs = about.getView().findViewById(R.id.home_tab);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Event", tabs.getTabAt(0).getText().toString());
        assertEquals("About", tabs.getTabAt(1).getText().toString());
        // Both pager pages exist, because a ViewPager keeps one page on each side of the current
        // one by default.
        assertEquals(2, about.getChildFragmentManager().getFragments().size());
    }
}
