/*
 * Exercises the updater sign-in screen against a seeded fake database. It covers opening the
 * screen from MainActivity's drawer, signing in with the right key, signing out, entering a wrong
 * key, and losing the status when the server key changes. Each check compares the screen's status
 * views with the Updater stored in Hawk. setUp stores a not-updater status before every test.
 */
package id.ac.ixvoto.pimnas31;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.database.FirebaseDatabase;
import com.orhanobut.hawk.Hawk;

import id.ac.ixvoto.pimnas31.db.Konstan;
import id.ac.ixvoto.pimnas31.model.Updater;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthUpdaterActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestDb.seed();
        Hawk.init(app).build();
        // Starting signed out means every test begins from the same stored state.
        Hawk.put(Konstan.keyIsUpdater, new Updater(false, ""));
    }

    // Starts MainActivity and taps the drawer's Updater item, then starts the activity it asked for.
    private AuthUpdaterActivity openFromDrawer() {
        // MainActivity is built first so that its database listeners, including the updater-key
        // one, are running.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestDb.idle();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_updater, 0);
        // Robolectric records the activity the drawer item asked for instead of starting it, and
        // the test then builds it from that same intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AuthUpdaterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AuthUpdaterActivity.class, intent).setup().get();
    }

    /**
     * Signed in means four things: the updater panel shows, the other panel is gone, the icon
     * comes from ic_done_green, and Hawk reports isUpdater.
     */
    private void assertUpdater(AuthUpdaterActivity a, boolean updater) {
        assertEquals(updater, a.llUpdater.getVisibility() == View.VISIBLE);
        assertEquals(updater, a.llNotUpdater.getVisibility() == View.GONE);
        assertEquals(updater ? R.drawable.ic_done_green : R.drawable.ic_close_red,
                shadowOf(a.ivUpdater.getDrawable()).getCreatedFromResId());
        assertEquals(updater, AppUtil.getUpdater(app).isUpdater);
    }

    @Test
    public void rightKeySignsInAndLogoutClears() {
        AuthUpdaterActivity a = openFromDrawer();
        assertUpdater(a, false);
        // 6+ characters submit on their own
        ((EditText) a.findViewById(R.id.et_updater_key)).setText("secret-key");
        TestDb.idle();
        assertUpdater(a, true);
        assertEquals("secret-key", AppUtil.getUpdater(app).keyUpdater);

        a.tvLogout.performClick();
        assertUpdater(a, false);
    }

    @Test
    public void wrongKeyThroughSubmitDoesNotSignIn() {
        // Built directly, without MainActivity or its listeners.
        AuthUpdaterActivity a = Robolectric.buildActivity(AuthUpdaterActivity.class).setup().get();
        a.etKey.setText("wrong");
        a.tvSubmit.performClick();
        TestDb.idle();
        assertUpdater(a, false);
        // The typed key is stored even though it did not sign in.
        assertEquals("wrong", AppUtil.getUpdater(app).keyUpdater);
    }

    @Test
    public void serverKeyChangeRevokes() {
        // Opened through the drawer so that MainActivity's listener is live when the key changes.
        AuthUpdaterActivity a = openFromDrawer();
        a.etKey.setText("secret-key");
        TestDb.idle();
        assertUpdater(a, true);
        // MainActivity's listenUpdaterKey hears the change
        FirebaseDatabase.getInstance().getReference().child(Konstan.CHILD_UPDATER_KEY).setValue("new-key");
        TestDb.idle();
        assertUpdater(a, false);
    }

    @Test
    public void backStartsMainActivity() {
        AuthUpdaterActivity a = Robolectric.buildActivity(AuthUpdaterActivity.class).setup().get();
        // Back goes to MainActivity and finishes this screen.
        a.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
