package id.ac.ixvoto.pimnas31.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.orhanobut.hawk.Hawk;

import id.ac.ixvoto.pimnas31.AppUtil;
import id.ac.ixvoto.pimnas31.TestDb;
import id.ac.ixvoto.pimnas31.model.FeedbackModel;
import id.ac.ixvoto.pimnas31.model.Updater;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirebaseTest {

    // Records the last snapshot of each read and the name of each successful insert.
    private final Map<String, DataSnapshot> reads = new HashMap<>();
    private final List<String> inserts = new ArrayList<>();

    @Before
    public void setUp() {
        TestDb.seed();
        // Hawk must be built here, because helper listeners copy server values into it, as
        // feedbackSwitchAndAppVersionFollowServer checks.
        Hawk.init(RuntimeEnvironment.getApplication()).build();
        Firebase.initWithReadListener(new FBReadListener() {
            @Override
            public void onFBReadOK(@NonNull DataSnapshot dataSnapshot, String requestName) {
                reads.put(requestName, dataSnapshot);
            }

            @Override
            public void onFBReadCancel(@NonNull DatabaseError databaseError) {
            }
        });
        Firebase.initWithInsertListener(new FBInsertListener() {
            @Override
            public void onFBInsertOK(@NonNull Task<Void> task, String requestName) {
                // A failed task is not recorded, so an inserts list equal to the expected names
                // also shows that each of those writes succeeded.
                if (task.isSuccessful()) inserts.add(requestName);
            }
        });
    }

    private static Object read(String path) {
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
        TestDb.idle();
        // The result is null when the path holds nothing.
        return value[0];
    }

    private static void write(String path, Object value) {
        // Values go in as Java ints, strings and lists, and come back through reads as Long,
        // String and List.
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        TestDb.idle();
    }

    @Test
    public void addedClassAndTitleReadBack() {
        Firebase.addPkmName("PKM-M", "Aula Graduate School");
        TestDb.idle();
        Firebase.getListPkmName();
        TestDb.idle();
        DataSnapshot names = reads.get(Konstan.REQ_PKM_NAMES);
        // Four means the seed's three classes plus the one just added.
        assertEquals(4, names.getChildrenCount());
        String key = null;
        // The new class is found through its name field because the test never learns the key it
        // was stored under.
        for (DataSnapshot ds : names.getChildren()) {
            if ("PKM-M".equals(ds.child("name").getValue())) key = ds.getKey();
        }
        // the class's id is its own key
        assertEquals(key, read("pkm_class/name/" + key + "/id"));
        assertEquals("Aula Graduate School", read("pkm_class/name/" + key + "/location"));

        Firebase.addPkmTitle(key, "Robot Tani", "Universitas Brawijaya", "Eka");
        TestDb.idle();
        Firebase.getListPkmTitle(key);
        TestDb.idle();
        DataSnapshot titles = reads.get(Konstan.REQ_PKM_TITLES);
        assertEquals(1, titles.getChildrenCount());
        DataSnapshot title = titles.getChildren().iterator().next();
        assertEquals("Robot Tani", title.child("title").getValue());
        assertEquals("Universitas Brawijaya", title.child("university").getValue());
        assertEquals("Eka", title.child("name").getValue());
        // A new title starts at state -1, the code the class tests treat as cancelled.
        assertEquals(-1L, title.child("state").getValue());
        // Request names are recorded in call order, one per successful insert.
        assertEquals(Arrays.asList("addpkmname", "addpkmtitle"), inserts);
    }

    @Test
    public void listenedTitlesFollowPresentationState() {
        Firebase.listenListPkmTitle("c1");
        TestDb.idle();
        DataSnapshot titles = reads.get(Konstan.LISTEN_PKM_TITLES);
        assertEquals(2, titles.getChildrenCount());
        // Listening delivers the current titles of class c1 at once, with t2 presenting at state
        // 0.
        assertEquals(0L, titles.child("t2/state").getValue());

        Firebase.setTeamPresentationState("t2", Konstan.TITLE_STATE_SUDAH);
        TestDb.idle();
        assertEquals(1L, read("pkm_class/title/t2/state"));
        // The listener fired again after the write and replaced the stored snapshot.
        // TITLE_STATE_SUDAH is therefore written as 1.
        assertEquals(1L, reads.get(Konstan.LISTEN_PKM_TITLES).child("t2/state").getValue());
        assertEquals(Arrays.asList(Konstan.SET_TITLE_STATE), inserts);
    }

    @Test
    public void contactsAndFeedbackData() {
        Firebase.getListContact();
        TestDb.idle();
        // The contact list's request name is a literal string here rather than a Konstan constant.
        DataSnapshot contacts = reads.get("CONTACT_LIST");
        assertEquals(2, contacts.getChildrenCount());
        assertEquals("Andi Panitia", contacts.child("p1/name").getValue());

        Firebase.addFeedbackData(new FeedbackModel("Ani", "juri", "5,4"));
        TestDb.idle();
        // Feedback is grouped under its type, "juri" here, with one child per entry, so the single
        // stored value is the entry just added.
        Map<?, ?> stored = (Map<?, ?>) read("feedback/data/juri");
        assertEquals(1, stored.size());
        Map<?, ?> fm = (Map<?, ?>) stored.values().iterator().next();
        assertEquals("Ani", fm.get("name"));
        assertEquals("juri", fm.get("type"));
        assertEquals("5,4", fm.get("answer"));
        assertEquals(Arrays.asList(Konstan.CHILD_FEEDBACK_DATA), inserts);
    }

    @Test
    public void feedbackSwitchAndAppVersionFollowServer() {
        Firebase.getFeedbackIsActive();
        Firebase.listenAppVersion();
        TestDb.idle();
        // The defaults of -1 cannot match, so these asserts prove both values were copied from the
        // server into Hawk.
        assertEquals(1, (int) Hawk.get("feedback/set_active", -1));
        assertEquals(3, (int) Hawk.get("app_version", -1));

        // Hawk follows these writes without another helper call, so both helper reads keep
        // listening after their first delivery.
        write(Konstan.CHILD_FEEDBACK_IS_ACTIVE, 0);
        write(Konstan.CHILD_APP_VERSION, 4);
        assertEquals(0, (int) Hawk.get("feedback/set_active", -1));
        assertEquals(4, (int) Hawk.get("app_version", -1));
        // checkAppVersion reports its snapshot under CHILD_APP_VERSION, now holding 4.
        Firebase.checkAppVersion();
        TestDb.idle();
        assertEquals(4L, reads.get(Konstan.CHILD_APP_VERSION).getValue());
    }

    @Test
    public void updaterKeyChecks() {
        // The rejected key is still stored locally with the updater flag off, and the read is
        // recorded under CHILD_UPDATER_KEY.
        Firebase.submitUpdaterWithKey("wrong-key");
        TestDb.idle();
        assertTrue(reads.containsKey(Konstan.CHILD_UPDATER_KEY));
        Updater u = AppUtil.getUpdater(RuntimeEnvironment.getApplication());
        assertFalse(u.isUpdater);
        assertEquals("wrong-key", u.keyUpdater);

        // the server's key becoming the stored one grants it
        Firebase.listenUpdaterKey(RuntimeEnvironment.getApplication());
        TestDb.idle();
        // Setting the server key equal to the stored "wrong-key" makes them match, and the
        // listener turns the updater flag on.
        write(Konstan.CHILD_UPDATER_KEY, "wrong-key");
        assertTrue(AppUtil.getUpdater(RuntimeEnvironment.getApplication()).isUpdater);
    }

    @Test
    public void routeKeysSavedAndRead() {
        Firebase.saveKeyRouteOSM(new ArrayList<>(Arrays.asList("k1", "k2", "k3")));
        TestDb.idle();
        Firebase.getKeysRouteOSM();
        TestDb.idle();
        // The three keys come back as one list, in the order they were saved.
        assertEquals(Arrays.asList("k1", "k2", "k3"), reads.get(Konstan.CHILD_KEY_ROUTE_OSM).getValue());
    }
}
