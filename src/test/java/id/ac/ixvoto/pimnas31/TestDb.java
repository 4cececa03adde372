package id.ac.ixvoto.pimnas31;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.util.Map;

/**
 * Test data: puts src/test/resources/seed.json into the database stand-in through its own API,
 * replacing everything it held, and runs the main looper where the callbacks arrive.
 */
public final class TestDb {

    public static void seed() {
        Map<?, ?> tree = new Gson().fromJson(
                new InputStreamReader(TestDb.class.getResourceAsStream("/seed.json")), Map.class);
        FirebaseDatabase.getInstance().getReference().setValue(tree);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
