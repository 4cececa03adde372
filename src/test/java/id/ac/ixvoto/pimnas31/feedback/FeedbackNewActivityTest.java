/*
 * Robolectric tests drive the survey form activity through name and profession checks, the
 * back-press confirmation dialog, per-profession question loading and submission to the database.
 * Before each test, Hawk is initialised with "fat" reset to false and the test database is seeded.
 * TestDb.idle follows each action so that pending database callbacks and posted work run before
 * the assertions. The helpers start the activity, open the back dialog, lay out the question list
 * so its rows exist, tap an answer and read the stored feedback back.
 */
package id.ac.ixvoto.pimnas31.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.orhanobut.hawk.Hawk;

import id.ac.ixvoto.pimnas31.GFormActivity;
import id.ac.ixvoto.pimnas31.R;
import id.ac.ixvoto.pimnas31.TestDb;
import id.ac.ixvoto.pimnas31.model.FeedbackModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 15: the survey form, started as ClassesFragment starts it. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackNewActivityTest {

    @Before
    public void setUp() {
        // Hawk has to be built before put works, and resetting "fat" to false is what makes the
        // later check that submitting sets it to true meaningful.
        Hawk.init(RuntimeEnvironment.getApplication()).build();
        Hawk.put("fat", false);
        // The question texts and counts asserted below (two for juri, three for mahasiswa) come
        // from what this seeds.
        TestDb.seed();
    }

    @Test
    public void takeSurveyNeedsNameAndTypeAndBackAsksFirst() {
        FeedbackNewActivity activity = start();
        EditText name = activity.findViewById(R.id.et_feedback_name);
        View take = activity.findViewById(R.id.but_take_survey);

        // The name is still empty here, so the first tap only sets an error on the name field.
        take.performClick();
        assertEquals("Your name is required", name.getError().toString());
        name.setText("Ani");
        // With a name but no profession chosen, the tap shows a toast and starts nothing.
        take.performClick();
        assertEquals("Choose your profession", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // "No" (the positive button) keeps the form open
        AlertDialog dialog = pressBack(activity);
        // The labels run against the usual roles: the positive button reads "No" and the negative
        // one reads "Yes". The test therefore picks each button by its role and checks its label
        // first.
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any posted main-looper work, so a deferred finish would show up in the next check.
        TestDb.idle();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.radio_feedback_juri).performClick();
        take.performClick();
        // Once a profession is picked, the tap hands over to the form screen with the picked type
        // as the USER_TYPE extra and closes this screen.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GFormActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("juri", started.getStringExtra("USER_TYPE"));
        assertTrue(activity.isFinishing());

        // A fresh instance is needed because the first one is already finishing.
        FeedbackNewActivity other = start();
        dialog = pressBack(other);
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestDb.idle();
        assertTrue(other.isFinishing());
    }

    @Test
    public void answeringAllQuestionsShowsSubmitWhichStoresFeedback() {
        FeedbackNewActivity activity = start();
        RecyclerView rv = activity.findViewById(R.id.rv_feedback);
        ((EditText) activity.findViewById(R.id.et_feedback_name)).setText("Ani");
        TestDb.idle();

        activity.findViewById(R.id.radio_feedback_juri).performClick();
        // A RecyclerView creates its child rows only after measure and layout, so without this
        // call getChildCount would be 0.
        layout(rv);
        assertEquals(2, rv.getChildCount());
        assertEquals("Informasi kelas dan presentasi mudah diikuti.", question(rv, 0));
        // a later pick replaces the list
        activity.findViewById(R.id.radio_feedback_mhs).performClick();
        layout(rv);
        assertEquals(3, rv.getChildCount());
        assertEquals("Peta membantu saya menemukan ruangan.", question(rv, 1));

        // The activity's menu field holds the submit item, which stays hidden until every question
        // has an answer: it is still hidden after two of the three.
        assertFalse(activity.menu.findItem(R.id.action_submit).isVisible());
        answer(rv, 0, R.id.radio3);
        answer(rv, 1, R.id.radio1);
        assertFalse(activity.menu.findItem(R.id.action_submit).isVisible());
        answer(rv, 2, R.id.radio4);
        assertTrue(activity.menu.findItem(R.id.action_submit).isVisible());

        activity.onOptionsItemSelected(activity.menu.findItem(R.id.action_submit));
        TestDb.idle();
        // The type string "mahasiswa" also serves as the last path segment under which the entry
        // is stored.
        List<FeedbackModel> stored = read("feedback/data/mahasiswa");
        assertEquals(1, stored.size());
        assertEquals("Ani", stored.get(0).name);
        assertEquals("mahasiswa", stored.get(0).type);
        // The answer string joins the chosen radio numbers in row order: radio3, radio1 and radio4
        // on rows 0, 1 and 2 give "314".
        assertEquals("314", stored.get(0).answer);
        assertTrue(Hawk.get("fat", false));
        assertTrue(activity.isFinishing());
    }

    /**
     * setup() takes the activity through create, start, resume and visible. The intent carries no
     * extras.
     */
    private static FeedbackNewActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackNewActivity.class);
        return Robolectric.buildActivity(FeedbackNewActivity.class, intent).setup().get();
    }

    /**
     * Locates the dialog title through the appcompat alertTitle id and asserts its text before
     * returning the dialog.
     */
    private static AlertDialog pressBack(FeedbackNewActivity activity) {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to skip this survey?",
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        return dialog;
    }

    /**
     * The fixed 480 by 2000 pixel size is tall enough that every question row is laid out at once,
     * so child index equals question index.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    private static String question(RecyclerView rv, int row) {
        return ((TextView) rv.getChildAt(row).findViewById(R.id.tv_question)).getText().toString();
    }

    private static void answer(RecyclerView rv, int row, int radioId) {
        rv.getChildAt(row).findViewById(radioId).performClick();
    }

    /**
     * Attaches a one-shot listener and idles so the callback has run before returning. If the read
     * is cancelled, the list stays empty.
     */
    private static List<FeedbackModel> read(String path) {
        final List<FeedbackModel> models = new ArrayList<>();
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) models.add(child.getValue(FeedbackModel.class));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
        TestDb.idle();
        return models;
    }
}
