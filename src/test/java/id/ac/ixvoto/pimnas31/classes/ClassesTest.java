package id.ac.ixvoto.pimnas31.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.orhanobut.hawk.Hawk;

import id.ac.ixvoto.pimnas31.MainActivity;
import id.ac.ixvoto.pimnas31.R;
import id.ac.ixvoto.pimnas31.TestDb;
import id.ac.ixvoto.pimnas31.feedback.FeedbackNewActivity;
import id.ac.ixvoto.pimnas31.model.TitlesModel;
import id.ac.ixvoto.pimnas31.model.Updater;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClassesTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ClassesFragment classes;

    @Before
    public void setUp() {
        // Seeding before the activity is built means its first listeners already find the seed
        // data; the idle after setup delivers their callbacks.
        TestDb.seed();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        TestDb.idle();
        // These values are stored after setup but before any tab is opened, so tests can replace
        // them the same way before calling openClasses().
        Hawk.put("fat", false);
        Hawk.put("P31A_UPDATER", new Updater());
    }

    /**
     * Title records are keyed by title id (t1, t2, …), and each carries at least a title and a
     * numeric state, as the tests below read and write them.
     */
    private DatabaseReference titles() {
        return FirebaseDatabase.getInstance().getReference().child("pkm_class/title");
    }

    // Taps a bottom bar item and lays the screen out so the pager makes its pages
    private void tap(int bottomId) {
        activity.findViewById(R.id.bottom_navigation_home).findViewById(bottomId).performClick();
        layout();
    }

    private void openClasses() {
        tap(R.id.b_nav_classes);
        // The Classes page sits two fragment managers deep. The activity's fragment_container
        // holds a fragment, and that fragment's child manager holds the ClassesFragment in
        // fragment_container_home.
        classes = (ClassesFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container).getChildFragmentManager()
                .findFragmentById(R.id.fragment_container_home);
    }

    private void layout() {
        // The first idle lets pending database callbacks and fragment transactions run before
        // measuring. The second lets work posted during layout, such as adapter binding, run too.
        TestDb.idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        TestDb.idle();
    }

    private ClassFragment page(int i) {
        return (ClassFragment) classes.adapter.getItem(i);
    }

    private View row(int page, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // run layout() after every change before asking for a row.
        return page(page).classRecycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    // done, wait, next and the live header of a page
    private void assertPage(int i, String done, String wait, String next, String name, String title) {
        View v = page(i).getView();
        // Joining the five texts into one string makes a failure show every value at once. For
        // example, assertPage(1, "0", "0", "1", "", "") expects "0 0 1" followed by two spaces,
        // because empty name and title still keep their separators.
        assertEquals(done + " " + wait + " " + next + " " + name + " " + title,
                text(v, R.id.tv_done_present_count) + " " + text(v, R.id.tv_waiting_present_count) + " "
                        + text(v, R.id.tv_next_present_count) + " " + text(v, R.id.class_item_name) + " "
                        + text(v, R.id.class_title));
        // The no-presentation notice must be visible exactly when the expected presenter name is
        // empty, and gone otherwise.
        assertEquals(name.isEmpty() ? View.VISIBLE : View.GONE,
                v.findViewById(R.id.tv_no_presentation).getVisibility());
    }

    private long state(String titleId) {
        // A one-element array lets the anonymous listener hand its value out. The idle below runs
        // the single-value callback before the return reads the value.
        final Object[] value = new Object[1];
        titles().child(titleId).child("state").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        TestDb.idle();
        // Database numbers come back as Long. If the state is absent, the value is null and
        // unboxing it throws NullPointerException.
        return (Long) value[0];
    }

    private void assertStarted(Class<?> expected) {
        // getNextStartedActivity removes one intent from the shadow's queue, so each call checks
        // and consumes the next start. Passing null asserts that nothing is queued.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (expected == null) assertNull(intent);
        else assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void surveyPanelReplacesClassesAndOpensSurvey() {
        openClasses();
        assertEquals(View.VISIBLE, classes.llTakeSurveys.getVisibility());
        assertEquals(View.GONE, classes.clDataClasses.getVisibility());
        // With setUp's defaults, opening the tab already starts the survey. The button then queues
        // a second start, which the next check consumes.
        assertStarted(FeedbackNewActivity.class);

        classes.butTakeSurvey.performClick();
        assertStarted(FeedbackNewActivity.class);
    }

    @Test
    public void takenSurveyReturnsToClassesAsUpdater() {
        Hawk.put("P31A_UPDATER", new Updater(true, "secret-key"));
        openClasses();
        assertStarted(FeedbackNewActivity.class);
        // the survey covers the main screen, is taken, and closes
        Robolectric.buildActivity(FeedbackNewActivity.class).setup();
        // Pausing and resuming the main controller after the survey activity imitates returning
        // from it. "fat" turns true while paused, so the resume sees the new value.
        controller.pause();
        Hawk.put("fat", true);
        controller.resume();
        layout();
        // After the resume the bottom bar still has Classes selected, and the class list now shows
        // in place of the survey panel.
        assertEquals(R.id.b_nav_classes, ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation_home)).getSelectedItemId());
        assertEquals(View.VISIBLE, classes.clDataClasses.getVisibility());
        choose(0, R.id.tv_set_present);
        assertTrue(ShadowToast.showedToast("Presentation set OK"));
    }

    @Test
    public void classesShowWhenSurveyInactiveOrTaken() {
        // MainActivity's listener copies the database switch into Hawk
        FirebaseDatabase.getInstance().getReference().child("feedback/set_active").setValue(0);
        TestDb.idle();
        // The default of 1 differs from the expected 0, so this assert proves the value was copied
        // rather than defaulted.
        assertEquals(0, (int) Hawk.get("feedback/set_active", 1));
        openClasses();
        assertEquals(View.VISIBLE, classes.clDataClasses.getVisibility());
        assertEquals(View.GONE, classes.llTakeSurveys.getVisibility());
        assertStarted(null);

        // With the switch back on but "fat" true, leaving through Home and reopening rebuilds the
        // page. It still shows the three class tabs and starts no survey.
        FirebaseDatabase.getInstance().getReference().child("feedback/set_active").setValue(1);
        Hawk.put("fat", true);
        tap(R.id.b_nav_home);
        openClasses();
        assertEquals(View.VISIBLE, classes.clDataClasses.getVisibility());
        assertEquals(View.GONE, classes.llTakeSurveys.getVisibility());
        assertEquals(3, classes.classesTab.getTabCount());
        assertStarted(null);
    }

    @Test
    public void tabsShowLocalThenLiveTitlesWithCounts() {
        Hawk.put("fat", true);
        // Written before opening, so the database already holds t3's new title. The page shows it
        // upper-cased, "Live Title" becoming "LIVE TITLE", once its tab is selected.
        titles().child("t3/title").setValue("Live Title");
        openClasses();

        String[] tabs = {"PKM-K", "PKM-T", "PKM-GT"};
        assertEquals(3, classes.classesTab.getTabCount());
        for (int i = 0; i < 3; i++) assertEquals(tabs[i], classes.classesTab.getTabAt(i).getText().toString());

        // tab 0 is selected, so its live titles arrived: Ani done, Budi presenting
        assertEquals("KERIPIK JAMUR TIRAM", text(row(0, 0), R.id.class_title));
        assertEquals("BATIK DIGITAL", text(row(0, 1), R.id.class_title));
        // With setUp's plain Updater the set-present button stays hidden. choose() requires it to
        // be visible, which only happens after an updater with a key is stored.
        assertEquals(View.GONE, row(0, 0).findViewById(R.id.iv_set_present).getVisibility());
        assertPage(0, "1", "1", "0", "BUDI", "BATIK DIGITAL");

        // the page next to it still shows the raw file's title until its tab is selected
        assertEquals("ALAT PENYARING AIR", text(row(1, 0), R.id.class_title));
        classes.classesTab.getTabAt(1).select();
        layout();
        assertEquals("LIVE TITLE", text(row(1, 0), R.id.class_title));
        // Page 1 has 0 done, 0 waiting and 1 next. Its header is empty, so the no-presentation
        // notice shows.
        assertPage(1, "0", "0", "1", "", "");

        classes.classesTab.getTabAt(2).select();
        layout();
        assertEquals("DESA WISATA CERDAS", text(row(2, 0), R.id.class_title));
        assertEquals("Ruang Ki Hajar Dewantara FIS", text(page(2).getView(), R.id.tv_class_info));
        assertPage(2, "0", "1", "0", "", "");

        // back to the first tab, whose page the pager had destroyed
        classes.classesTab.getTabAt(0).select();
        layout();
        assertEquals("BATIK DIGITAL", text(row(0, 1), R.id.class_title));
        assertPage(0, "1", "1", "0", "BUDI", "BATIK DIGITAL");
        assertStarted(null);
    }

    @Test
    public void updaterSetsPresentationStates() {
        Hawk.put("fat", true);
        Hawk.put("P31A_UPDATER", new Updater(true, "secret-key"));
        openClasses();

        // Ani (done) presents now, so Budi, presenting until then, becomes done
        choose(0, R.id.tv_set_present);
        // State codes as these tests use them are 0 presenting, 1 done, 2 next and -1 cancelled.
        // Making a new title present moves the previous presenter from 0 to 1.
        assertEquals(0, state("t1"));
        assertEquals(1, state("t2"));
        assertTrue(ShadowToast.showedToast("Presentation set OK"));
        assertPage(0, "1", "1", "0", "ANI", "KERIPIK JAMUR TIRAM");

        // Each action hits row 1 of page 0, which is t2, and changes only t2. Its state goes 2,
        // then 1, then -1, while t1 stays presenting at 0 throughout.
        int[] actions = {R.id.tv_set_next, R.id.tv_set_present_done, R.id.tv_set_present_cancel};
        long[] states = {2, 1, -1};
        for (int i = 0; i < actions.length; i++) {
            choose(1, actions[i]);
            assertEquals(states[i], state("t2"));
            assertEquals(0, state("t1"));
        }
    }

    // Taps a row's set-present button, an action in the chooser, then "Set"
    private void choose(int position, int action) {
        // position always picks a row on the first tab, page 0.
        View button = row(0, position).findViewById(R.id.iv_set_present);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // The chooser is captured before the action is clicked. The positive button is then looked
        // up on whichever dialog is latest after that click, and the captured chooser must be
        // closed at the end.
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        chooser.findViewById(action).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        layout();
        assertFalse(chooser.isShowing());
    }

    @Test
    public void countsTreatPresentingAndCancelledAsWaitAndClearHeader() {
        Hawk.put("fat", true);
        // This adds t5 with state -1 and t6 with state 2 to class c1. Page 0 then reads 1 done, 2
        // waiting (the presenting t2 plus the cancelled t5) and 1 next (t6).
        titles().child("t5").setValue(new TitlesModel("Extra", "Universitas Y", "Eka", "c1", -1, null));
        titles().child("t6").setValue(new TitlesModel("Other", "Universitas Z", "Fajar", "c1", 2, null));
        openClasses();
        assertPage(0, "1", "2", "1", "BUDI", "BATIK DIGITAL");

        // nobody presents any more: the header clears and says so
        titles().child("t2/state").setValue(1);
        layout();
        // With t2 now done the counts become 2 done and 1 waiting (only t5), and the header name
        // and title are empty.
        assertPage(0, "2", "1", "1", "", "");
    }
}
