/*
 * Steps through the feedback questions in the raw resource feedback_questions, one per page, with
 * a seek bar giving each question a score from 0 to 3. questionId is the shared cursor: the next
 * and previous listeners move it within bounds, then refresh the page label, the button visibility
 * and the question text. changeQuestion restores the saved score from answers. The score listener
 * writes into answers at the current questionId, so the cursor must change before the seek bar is
 * reset. The questions are reread from the resource on every count and on every page change.
 */
package id.ac.ixvoto.pimnas31;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class FeedbackActivity extends AppCompatActivity {

    SeekBar feedbackScore;
    TextView feedbackDescription;
    TextView feedbackQuestion;
    TextView feedbackDetails;
    TextView feedbackPage;
    ImageView dropDownDetails;
    Button previous;
    Button next;

    /**
     * Holds the "mahasiswa" array from the last changeQuestion call; it is reassigned on each page
     * change.
     */
    JSONArray mahasiswa;
    int questionId;
    /**
     * One score per question, sized once in onCreate from getQuestionCount; each entry starts at
     * 0, the no-answer score.
     */
    int[] answers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitle(R.string.send_feedback);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        feedbackScore       = findViewById(R.id.feedback_score);
        feedbackDescription = findViewById(R.id.feedback_score_description);
        feedbackQuestion    = findViewById(R.id.feedback_question);
        feedbackDetails     = findViewById(R.id.score_details_content);
        dropDownDetails     = findViewById(R.id.feedback_upper_card_drop_down);
        feedbackPage        = findViewById(R.id.page_number);
        next                = findViewById(R.id.feedback_next);
        previous            = findViewById(R.id.feedback_previous);

        questionId = 0;
        // If the resource fails to parse, getQuestionCount gives 0 and the array is empty;
        // changeQuestion then shows no question, because its range check fails.
        answers = new int[getQuestionCount()];

        changePageNumber(questionId);
        changeQuestion(questionId);

        // Gives the label its no-answer text at start, matching answers[0] = 0.
        feedbackDescription.setText("Tidak ada jawaban");

        next.setOnClickListener(nextQuestion);
        previous.setOnClickListener(previousQuestion);
        feedbackScore.setOnSeekBarChangeListener(scoreListener);
    }


    /**
     * Same toggle as toggleDetailsCard(View); the arrow is swapped through GlideApp so it matches
     * the card's new state.
     */
    void toggleDetailsCard() {
        /*
            Toggle details card visibility
            and switch the drop-down arrow icon accordingly.
         */
        if (feedbackDetails.getVisibility() == View.GONE) {
            feedbackDetails.setVisibility(View.VISIBLE);
            GlideApp.with(this).load(R.drawable.ic_arrow_drop_up_black_24dp).into(dropDownDetails);
        } else {
            feedbackDetails.setVisibility(View.GONE);
            GlideApp.with(this).load(R.drawable.ic_arrow_drop_down_black_24dp).into(dropDownDetails);
        }
    }

    /**
     * Takes a View so it can serve as a click handler; the view argument is not read.
     */
    public void toggleDetailsCard(View v) {
        /*
            Toggle details card visibility
            and switch the drop-down arrow icon accordingly.
         */
        if (feedbackDetails.getVisibility() == View.GONE) {
            feedbackDetails.setVisibility(View.VISIBLE);
            GlideApp.with(this).load(R.drawable.ic_arrow_drop_up_black_24dp).into(dropDownDetails);
        } else {
            feedbackDetails.setVisibility(View.GONE);
            GlideApp.with(this).load(R.drawable.ic_arrow_drop_down_black_24dp).into(dropDownDetails);
        }
    }

    View.OnClickListener nextQuestion = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clamps at the last index: with 5 questions, pressing next on index 4 keeps it at 4,
            // and the label stays "5 of 5".
            questionId = ((questionId + 1 >= getQuestionCount()) ? questionId : questionId + 1);
            changePageNumber(questionId);
            hideButtonWhenEnd();
            changeQuestion(questionId);
        }
    };

    View.OnClickListener previousQuestion = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clamps at 0, so previous on the first question stays on it.
            questionId = ((questionId - 1 < 0) ? questionId : questionId - 1);
            changePageNumber(questionId);
            hideButtonWhenEnd();
            changeQuestion(questionId);
        }
    };

    SeekBar.OnSeekBarChangeListener scoreListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Stores under the current questionId. The next and previous listeners update
            // questionId before changeQuestion calls setProgress, so a restored score is saved for
            // the new question and not the old one.
            answers[questionId] = progress;

            // Progress values outside 0 to 3 leave the label unchanged.
            switch(progress) {
                case 0://no answer
                    feedbackDescription.setText("Tidak ada jawaban");
                    break;
                case 1:
                    feedbackDescription.setText("Sangat tidak setuju");
                    break;
                case 2:
                    feedbackDescription.setText("Setuju");
                    break;
                case 3:
                    feedbackDescription.setText("Sangat setuju");
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}
    };

    void changePageNumber(int index){
        /*
            Change page number display (eg: 1 of 5)
            locale hardcoded to ENGLISH
         */
        feedbackPage.setText(String.format(Locale.ENGLISH, "%d of %d", index + 1, getQuestionCount()));
    }

    void hideButtonWhenEnd() {
        /*
            Hides 'Next' on the last question and 'Previous' on the first one.
         */
        if(questionId == getQuestionCount() - 1) {
            next.setVisibility(View.GONE);
        } else {
            next.setVisibility(View.VISIBLE);
        }
        if(questionId == 0) {
            previous.setVisibility(View.GONE);
        } else {
            previous.setVisibility(View.VISIBLE);
        }
    }

    void changeQuestion(int index){
        /*
            Change question displayed above the score bar in this form.
         */
        try {
            // An index out of range is ignored, which leaves the previous question and score on
            // screen.
            if(index >= 0 && index < getQuestionCount()) {
                mahasiswa = AppUtil.readJSON(R.raw.feedback_questions, FeedbackActivity.this).getJSONArray("mahasiswa");
                feedbackQuestion.setText(mahasiswa.getJSONObject(index).getString("question"));
                //do not forget to refresh the scorebar every question change. see scoreListener.
                feedbackScore.setProgress(answers[index]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    int getQuestionCount() {
        /*
            helper to get question counts in one place.
         */
        try {
            // Parses the resource on each call, so every use of the count means a full read; any
            // JSONException gives 0.
            return AppUtil.readJSON(R.raw.feedback_questions, this).getJSONArray("mahasiswa").length();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_feedback_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_send_feedback) {
            // Sending and the up arrow both just close the screen.
            finish();
        }
        else if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
