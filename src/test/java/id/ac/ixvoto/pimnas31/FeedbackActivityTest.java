/*
 * Drives the three-question feedback screen, checking the page counter, question text, seek-bar
 * score and its label after every step. Previous and next stay put on the first and last page and
 * are hidden there. Each page keeps its own score when revisited. The details card toggles, and
 * the send menu item finishes the activity.
 */
package id.ac.ixvoto.pimnas31;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 17: the paged questionnaire, started as the drawer's Feedback item starts it. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private FeedbackActivity activity;
    private SeekBar bar;

    @Before
    public void setUp() {
        // Built from an explicit intent that carries no extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class);
        activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        bar = activity.findViewById(R.id.feedback_score);
    }

    @Test
    public void pagesClampHideAtEndsAndKeepTheirScores() {
        assertPage("1 of 3", "Informasi jadwal di aplikasi ini mudah ditemukan.", 0, "Tidak ada jawaban");
        assertEquals(View.GONE, activity.findViewById(R.id.feedback_previous).getVisibility());
        // Moving the bar updates the label at once.
        bar.setProgress(1);
        assertPage("1 of 3", null, 1, "Sangat tidak setuju");
        // performClick fires even on the hidden button, and the page stays at 1 of 3 with its
        // score unchanged.
        click(R.id.feedback_previous);
        assertPage("1 of 3", null, 1, "Sangat tidak setuju");

        // A page that was never scored shows 0 and the no-answer label, whatever the previous page
        // held.
        click(R.id.feedback_next);
        assertPage("2 of 3", "Peta membantu saya menemukan ruangan.", 0, "Tidak ada jawaban");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.feedback_previous).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.feedback_next).getVisibility());
        bar.setProgress(3);
        assertPage("2 of 3", null, 3, "Sangat setuju");

        click(R.id.feedback_next);
        bar.setProgress(2);
        assertPage("3 of 3", "Saya akan memakai aplikasi ini lagi.", 2, "Setuju");
        assertEquals(View.GONE, activity.findViewById(R.id.feedback_next).getVisibility());
        // Next on the last page, though hidden, leaves page 3 and its score of 2 as they were.
        click(R.id.feedback_next);
        assertPage("3 of 3", null, 2, "Setuju");

        // coming back shows each page's own score
        click(R.id.feedback_previous);
        assertPage("2 of 3", null, 3, "Sangat setuju");
        click(R.id.feedback_previous);
        assertPage("1 of 3", null, 1, "Sangat tidak setuju");
        assertEquals(View.GONE, activity.findViewById(R.id.feedback_previous).getVisibility());
    }

    @Test
    public void detailsCardTogglesAndSendCloses() {
        View details = activity.findViewById(R.id.score_details_content);
        assertEquals(View.GONE, details.getVisibility());
        // Each tap on the drop-down flips the details between GONE and VISIBLE.
        click(R.id.feedback_upper_card_drop_down);
        assertEquals(View.VISIBLE, details.getVisibility());
        click(R.id.feedback_upper_card_drop_down);
        assertEquals(View.GONE, details.getVisibility());

        // The send item is clicked through the options menu, not through a view.
        shadowOf(activity).clickMenuItem(R.id.action_send_feedback);
        assertTrue(activity.isFinishing());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * A null question skips the question check, for steps that stay on a page already checked.
     */
    private void assertPage(String page, String question, int score, String label) {
        assertEquals(page, ((TextView) activity.findViewById(R.id.page_number)).getText().toString());
        if (question != null) {
            assertEquals(question, ((TextView) activity.findViewById(R.id.feedback_question)).getText().toString());
        }
        assertEquals(score, bar.getProgress());
        assertEquals(label, ((TextView) activity.findViewById(R.id.feedback_score_description)).getText().toString());
    }
}
