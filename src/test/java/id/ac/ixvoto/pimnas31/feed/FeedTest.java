/*
 * Drives the Home tab's FeedFragment and its three pages for notices, news and Wi-Fi networks
 * against the seeded database and a local storage folder. setUp creates the folder only while the
 * static field is still null and publishes it as firebase.storage.dir. It then sets the default
 * time zone and seeds. Each test adds records with put() before or after openFeed() builds
 * MainActivity. The tall screen qualifier lets the RecyclerViews bind every row, so
 * findViewHolderForAdapterPosition finds a holder for each position.
 */
package id.ac.ixvoto.pimnas31.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import id.ac.ixvoto.pimnas31.HomeFragment;
import id.ac.ixvoto.pimnas31.MainActivity;
import id.ac.ixvoto.pimnas31.R;
import id.ac.ixvoto.pimnas31.TestDb;
import id.ac.ixvoto.pimnas31.model.FeedModel;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp") // tall enough that every row is laid out
public class FeedTest {

    static File storage;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        if (storage == null) {
            // Storage stand-in folder: feeds/day1.png exists, the seed's missing.png does not.
            storage = Files.createTempDirectory("storage").toFile();
            new File(storage, "feeds").mkdir();
            Files.write(new File(storage, "feeds/day1.png").toPath(), new byte[]{1, 2, 3});
            System.setProperty("firebase.storage.dir", storage.getAbsolutePath());
        }
        // The seed's timestamps are the event's local (UTC+7) times.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"));
        TestDb.seed();
    }

    // Home is the start tab; its FeedFragment holds Notice, News and Internet pages.
    private FeedFragment openFeed() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestDb.idle();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return (FeedFragment) home.getChildFragmentManager().findFragmentById(R.id.fragment_container_home);
    }

    private static void put(String path, Object... keyValues) {
        Map<String, Object> item = new HashMap<>();
        // Arguments alternate key then value, so their count must be even. For example, put("x",
        // "title", "A", "timestamp", 5) stores {title: "A", timestamp: 5} at x, replacing whatever
        // that node held.
        for (int i = 0; i < keyValues.length; i += 2) item.put((String) keyValues[i], keyValues[i + 1]);
        FirebaseDatabase.getInstance().getReference().child(path).setValue(item);
        TestDb.idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void noticesLatestOnTopExpandOneAndSubscriptionSwitch() {
        // Key a0 sorts first but its date is the latest, so only ordering by date puts it on top.
        put("announcement/a0", "title", "Awards", "content", "Winners", "timestamp", 1535700000, "date", "2018-08-31 07:00");
        FeedAnnouncementFragment notice = (FeedAnnouncementFragment) openFeed().adapter.getItem(0);
        RecyclerView list = notice.announcementRecycler;
        // There are three notices: the seed's two plus a0.
        assertEquals(3, list.getAdapter().getItemCount());
        String[] byDate = {"Opening", "Closing", "Awards"};
        View top = null;
        for (int i = 0; i < 3; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(byDate[i], text(row, R.id.announcement_item_title));
            // Positions run oldest first, yet the row with the smallest top is the latest, so the
            // list is drawn in reverse order on screen.
            if (top == null || row.getTop() < top.getTop()) top = row;
        }
        assertEquals("Awards", text(top, R.id.announcement_item_title));
        // The timestamp text is formatted as day, month name, year and 24-hour time in the zone
        // set in setUp.
        assertEquals("27 August 2018 08:00", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.announcement_item_timestamp));

        FeedAnnouncementFragment.ViewHolder first = (FeedAnnouncementFragment.ViewHolder) list.findViewHolderForAdapterPosition(0);
        FeedAnnouncementFragment.ViewHolder second = (FeedAnnouncementFragment.ViewHolder) list.findViewHolderForAdapterPosition(1);
        // Only one notice stays expanded. Opening the second collapses the first back to one line,
        // and tapping an open notice closes it.
        first.itemView.performClick();
        assertEquals(Integer.MAX_VALUE, first.itemContent.getMaxLines());
        second.itemView.performClick();
        assertEquals(1, first.itemContent.getMaxLines());
        assertEquals(Integer.MAX_VALUE, second.itemContent.getMaxLines());
        second.itemView.performClick();
        assertEquals(1, second.itemContent.getMaxLines());

        // Never saved: checked, and restoring it subscribes nothing.
        assertTrue(notice.notificationSwitch.isChecked());
        assertFalse(FirebaseMessaging.getInstance().getTopics().contains("announcement"));
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("id.ac.ixvoto.pimnas31", Context.MODE_PRIVATE);
        // Unchecking saves false and leaves the topic unsubscribed; checking again saves true and
        // subscribes.
        notice.notificationSwitch.performClick();
        assertFalse(prefs.getBoolean("ANNOUNCEMENT_SUBSCRIPTION", true));
        assertFalse(FirebaseMessaging.getInstance().getTopics().contains("announcement"));
        notice.notificationSwitch.performClick();
        assertTrue(prefs.getBoolean("ANNOUNCEMENT_SUBSCRIPTION", false));
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("announcement"));
    }

    @Test
    public void newsOrderedWithStorageUrlsRefreshAndDetail() throws Exception {
        // Key f0 sorts first but its datetime is the latest.
        put("feeds/f0", "title", "Day three", "content", "Finals", "image", "missing.png", "timestamp", 1535504400, "datetime", "2018-08-29 08:00");
        FeedFragment feed = openFeed();
        feed.feedTab.getTabAt(1).select();
        FeedNewsFragment news = (FeedNewsFragment) feed.adapter.getItem(1);
        TestDb.idle();
        // News is ordered oldest first by datetime, so f0, whose key sorts first, ends up last.
        assertEquals(3, news.feedModels.size());
        assertEquals("Day one", news.feedModels.get(0).getTitle());
        assertEquals("Day two", news.feedModels.get(1).getTitle());
        assertEquals("Day three", news.feedModels.get(2).getTitle());
        // An image found in the storage folder is replaced by its file URI. A name not found
        // there, such as missing.png, stays as the raw name.
        String day1Url = Uri.fromFile(new File(storage, "feeds/day1.png")).toString();
        assertEquals(day1Url, news.feedModels.get(0).getImage());
        assertEquals("missing.png", news.feedModels.get(1).getImage());

        // Pull to refresh through the listener the layout holds.
        put("feeds/f9", "title", "Day four", "content", "Closing", "image", "day1.png", "timestamp", 1535590800, "datetime", "2018-08-30 08:00");
        // mListener is a private field of the support library's SwipeRefreshLayout. If that name
        // changes, this lookup throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(news.refreshRecycler)).onRefresh();
        TestDb.idle();
        // The refresh reloads from the database. The count becomes four, with f9 placed last by
        // its datetime.
        assertEquals(4, news.feedModels.size());
        assertEquals("Day four", news.feedModels.get(3).getTitle());

        FeedNewsRecyclerViewAdapter.ViewHolder row =
                (FeedNewsRecyclerViewAdapter.ViewHolder) news.feedRecycler.findViewHolderForAdapterPosition(0);
        assertEquals("Day one", row.title.getText().toString());
        row.cvNews.performClick();
        // The row's click starts the detail activity with the item parcelled as "itemParcel",
        // carrying the file URI rather than the raw image name.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedNewsInformationActivity.class.getName(), intent.getComponent().getClassName());
        FeedModel item = intent.getParcelableExtra("itemParcel");
        assertEquals(day1Url, item.getImage());

        // Building the detail from the captured intent hands it that same parcel.
        FeedNewsInformationActivity detail = Robolectric.buildActivity(FeedNewsInformationActivity.class, intent).setup().get();
        TestDb.idle();
        assertEquals("Day one", detail.getTitle().toString());
        assertEquals("Presentations begin", detail.content.getText().toString());
        assertEquals("27 August 2018 08:00", detail.time.getText().toString());
        // loadData ran past the image load to its end.
        assertFalse(detail.refreshLayout.isRefreshing());
    }

    @Test
    public void internetTabShowsOneRowPerWifi() {
        put("wifis/w2", "SSID", "FMIPA-Guest", "username", "guest", "password", "fmipa18");
        FeedFragment feed = openFeed();
        feed.feedTab.getTabAt(2).select();
        TestDb.idle();
        RecyclerView wifis = feed.adapter.getItem(2).getView().findViewById(R.id.wifi_recycler);
        // The seed's one network is followed by w2.
        assertEquals(2, wifis.getAdapter().getItemCount());
        String[][] expected = {{"UNY-Hotspot", "pimnas", "pass31"}, {"FMIPA-Guest", "guest", "fmipa18"}};
        for (int i = 0; i < 2; i++) {
            View row = wifis.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(expected[i][0], text(row, R.id.home_content_event_wifi_network_view));
            assertEquals(expected[i][1], text(row, R.id.home_content_event_wifi_username));
            assertEquals(expected[i][2], text(row, R.id.home_content_event_wifi_password));
        }
    }

    @Test
    public void leftPagesStopFollowingTheDatabase() {
        FeedFragment feed = openFeed();
        feed.feedTab.getTabAt(1).select();
        TestDb.idle();
        RecyclerView notices = ((FeedAnnouncementFragment) feed.adapter.getItem(0)).announcementRecycler;
        // Both adapters are captured before leaving the tab, so their counts can still be read
        // afterwards.
        RecyclerView wifis = feed.adapter.getItem(2).getView().findViewById(R.id.wifi_recycler);
        activity.findViewById(R.id.b_nav_schedule).performClick();
        TestDb.idle();
        put("announcement/a9", "title", "Late", "content", "Late news", "timestamp", 1535700000, "date", "2018-08-31 07:00");
        put("wifis/w9", "SSID", "Late", "username", "late", "password", "late");
        // Records added after switching to the schedule tab no longer reach these adapters.
        // Notices stay at the seed's two and networks at one.
        assertEquals(2, notices.getAdapter().getItemCount());
        assertEquals(1, wifis.getAdapter().getItemCount());
    }
}
