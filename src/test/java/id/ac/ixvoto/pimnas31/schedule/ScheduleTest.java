/*
 * Robolectric tests of the schedule screen, opened from MainActivity's bottom bar. It shows one
 * tab per stored day, lists each day's entries, and opens ScheduleInformationActivity on a tapped
 * row. Each test seeds the database, writes any extra data and only then builds MainActivity, so
 * the screen reads the prepared state. The tests cover the detail screen's text, map marker,
 * camera and "view on map" intent, a date that fails to parse, a detail screen used before its
 * data arrives, and a day list that stops following the database once the page is left.
 */
package id.ac.ixvoto.pimnas31.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.maps.model.Marker;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import id.ac.ixvoto.pimnas31.MainActivity;
import id.ac.ixvoto.pimnas31.R;
import id.ac.ixvoto.pimnas31.TestDb;
import id.ac.ixvoto.pimnas31.model.ScheduleDayModel;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    MainActivity activity;

    @Before
    public void setUp() {
        TestDb.seed();
    }

    // Taps Schedule on the bottom bar and returns the day tabs.
    private TabLayout openSchedule() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestDb.idle();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation_home)).setSelectedItemId(R.id.b_nav_schedule);
        TestDb.idle();
        return activity.findViewById(R.id.schedule_tab);
    }

    @Test
    public void dayTabsListEntriesAndTapOpensDetailWithMarker() {
        TabLayout tabs = openSchedule();
        // The two seeded days are shown with month and day labels.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Aug 27", tabs.getTabAt(0).getText().toString());
        assertEquals("Aug 28", tabs.getTabAt(1).getText().toString());

        ViewPager pager = activity.findViewById(R.id.schedule_pager);
        ScheduleItemFragment day1 = (ScheduleItemFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        assertEquals(2, day1.recyclerView.getAdapter().getItemCount());
        ScheduleItemFragment.ViewHolder row =
                (ScheduleItemFragment.ViewHolder) day1.recyclerView.findViewHolderForAdapterPosition(1);
        assertEquals("10:00", row.scheduleTime.getText().toString());
        assertEquals("Opening", row.scheduleActivities.getText().toString());
        row.itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScheduleInformationActivity.class.getName(), intent.getComponent().getClassName());
        // The extras carry the tapped adapter position and the day's key, "s1".
        assertEquals(1, intent.getIntExtra("itempos", -1));
        assertEquals("s1", intent.getStringExtra("idSchedule"));

        // After setup, the idle delivers the entry so that its fields are filled.
        ScheduleInformationActivity detail = Robolectric.buildActivity(ScheduleInformationActivity.class, intent).setup().get();
        TestDb.idle();
        assertEquals("10:00", detail.time.getText().toString());
        assertEquals("Opening", detail.title.getText().toString());
        assertEquals("Opening ceremony", detail.content.getText().toString());
        assertEquals("GOR UNY", detail.tvLocation.getText().toString());
        // The location is shown as one marker at its coordinates, titled with the location name,
        // and the camera is moved onto it.
        assertEquals(1, detail.map.getMarkers().size());
        Marker marker = detail.map.getMarkers().get(0);
        assertEquals(-7.7752, marker.getPosition().latitude, 1e-9);
        assertEquals(110.3885, marker.getPosition().longitude, 1e-9);
        assertEquals("GOR UNY", marker.getTitle());
        assertEquals(-7.7752, detail.map.getCamera().target.latitude, 1e-9);

        detail.viewOnMap.performClick();
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The link puts the latitude and longitude after "loc:", separated by a comma.
        assertEquals("https://maps.google.com/maps?q=loc:-7.7752,110.3885", view.getDataString());
    }

    @Test
    public void dateThatDoesNotParseIsShownAsStored() {
        // Written before openSchedule runs, so the extra day is part of what the screen reads.
        FirebaseDatabase.getInstance().getReference().child("schedule/s3")
                .setValue(Collections.singletonMap("date", "27/08/2018"));
        TestDb.idle();
        TabLayout tabs = openSchedule();
        // The unparsable day gets a third tab, after s2, with its date shown unchanged.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Aug 28", tabs.getTabAt(1).getText().toString());
        assertEquals("27/08/2018", tabs.getTabAt(2).getText().toString());
    }

    /**
     * Writes one entry and idles so that listeners see it before the next step.
     */
    private static void putEntry(String path, String time, String activities) {
        ScheduleDayModel entry = new ScheduleDayModel();
        entry.time = time;
        entry.activities = activities;
        FirebaseDatabase.getInstance().getReference().child(path).setValue(entry);
        TestDb.idle();
    }

    @Test
    public void detailShowsTappedRowOnceLoadedAndLeftPageStopsFollowing() {
        // Key e0 sorts first but its time is the day's latest.
        putEntry("schedule_day/s2/e0", "16:00", "Closing");
        // Selects the second day, s2.
        openSchedule().getTabAt(1).select();
        TestDb.idle();
        ViewPager pager = activity.findViewById(R.id.schedule_pager);
        ScheduleItemFragment day2 = (ScheduleItemFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
        RecyclerView rows = day2.recyclerView;
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Only create() runs, and the entry has not yet been delivered, so the detail screen
        // starts empty.
        ScheduleInformationActivity detail = Robolectric.buildActivity(ScheduleInformationActivity.class, intent).create().get();
        // "view on map" before the entry has arrived has nothing to show yet
        detail.viewOnMap.performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
        TestDb.idle();
        // Row 0 turns out to be e0 even though it has the day's latest time, so rows follow key
        // order rather than time.
        assertEquals("Closing", detail.title.getText().toString());

        activity.findViewById(R.id.b_nav_home).performClick();
        TestDb.idle();
        // The new entry is written after leaving the schedule page. The list keeps the two rows it
        // had, so it no longer follows the query.
        putEntry("schedule_day/s2/e9", "17:00", "Dinner");
        assertEquals(2, rows.getAdapter().getItemCount());
    }
}
