/*
 * Runs a feedback survey screen: the user types a name and picks one of three profession radio
 * buttons, and each pick reloads the question list this activity shares with FeedbackNewAdapter.
 * The adapter writes each chosen score into that shared list and calls onRadioClick, which
 * rebuilds USER_ANSWER and reveals the submit menu item once every question is scored. Submitting
 * sends name, type and answers to Firebase, and the result comes back through onFBInsertOK. The
 * take-survey button instead opens GFormActivity with the chosen type and closes this screen.
 */
package id.ac.ixvoto.pimnas31.feedback;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.Task;
import com.orhanobut.hawk.Hawk;

import id.ac.ixvoto.pimnas31.AppUtil;
import id.ac.ixvoto.pimnas31.GFormActivity;
import id.ac.ixvoto.pimnas31.R;
import id.ac.ixvoto.pimnas31.db.FBInsertListener;
import id.ac.ixvoto.pimnas31.db.Firebase;
import id.ac.ixvoto.pimnas31.db.Konstan;
import id.ac.ixvoto.pimnas31.model.FeedbackModel;

import java.util.ArrayList;

public class FeedbackNewActivity extends AppCompatActivity implements FBInsertListener, FeedbackRadioClickListener {
    LinearLayout llBiodata;
    EditText etName;
    RadioButton radioMhs, radioJuri, radioLO;
    TextView butTakeSurvey;
    ProgressBar pbFeedback;
    /**
     * Profession key passed to AppUtil.getFeedbackListQuestion and GFormActivity; it stays empty
     * until a radio is checked, which checkTakeSurvey treats as no choice.
     */
    String USER_TYPE = "";
    /**
     * Holds the typed name as entered, untrimmed, or empty when the field is blank.
     */
    String USER_NAME = "";
    /**
     * One score per question, concatenated in list order by onRadioClick.
     */
    String USER_ANSWER = "";

    /**
     * Set in onCreateOptionsMenu; onRadioClick reads it to show the submit item.
     */
    Menu menu;
    ActionBar actionBar;
    RecyclerView rvFeedback;
    LinearLayoutManager layoutManagerFeedback;
    /**
     * The adapter holds this same instance, so setDataRvFeedback refills it in place rather than
     * replacing it.
     */
    ArrayList<QuestionModel> listQuestionFeedback;
    FeedbackNewAdapter adapterFeedback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_new);
        // Registers this activity with Firebase as its insert listener before any submit can
        // happen.
        Firebase.initWithInsertListener(this);
        initToolbar();
        initView();
        initListener();

        // setDataRvFeedback depends on the list and adapter created here; the radio listeners fire
        // only on later user checks.
        initRvFeedback();
    }

    private void initView() {
        etName = findViewById(R.id.et_feedback_name);
        radioMhs = findViewById(R.id.radio_feedback_mhs);
        radioJuri = findViewById(R.id.radio_feedback_juri);
        radioLO = findViewById(R.id.radio_feedback_lo);
        butTakeSurvey = findViewById(R.id.but_take_survey);
        llBiodata = findViewById(R.id.ll_feedback_biodata);
        pbFeedback = findViewById(R.id.pb_feedback);
    }
    private void initListener() {
        butTakeSurvey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkTakeSurvey();
            }
        });
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Blank or whitespace-only text empties USER_NAME, so the name check stops it.
                if(!editable.toString().trim().isEmpty()) {
                    USER_NAME = editable.toString();
                } else USER_NAME = "";
            }
        });
        radioMhs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Assigns USER_TYPE and loads that type's questions in one step; an uncheck (b
                // false) is ignored.
                if(b) setDataRvFeedback(USER_TYPE = "mahasiswa");
            }
        });
        radioJuri.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) setDataRvFeedback(USER_TYPE = "juri");
            }
        });
        radioLO.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) setDataRvFeedback(USER_TYPE = "lo");
            }
        });
    }

    /**
     * The name is checked before the type: with a blank name and a chosen type only the field
     * error shows, and with a name but no type only the toast shows. When both are set it opens
     * GFormActivity with USER_TYPE and finishes, so back does not return here.
     */
    private void checkTakeSurvey() {
        if(!USER_NAME.isEmpty()) {
            if (!USER_TYPE.isEmpty()) {
                Intent intent = new Intent(FeedbackNewActivity.this, GFormActivity.class);
                intent.putExtra("USER_TYPE", USER_TYPE);
                startActivity(intent);
                finish();
            } else
                Toast.makeText(getApplicationContext(), "Choose your profession", Toast.LENGTH_SHORT).show();
        } else {
            etName.setError("Your name is required");
        }
    }

    private void initToolbar() {
        actionBar = getSupportActionBar();
        actionBar.setTitle("PIMNAS 31 Surveys");
    }
    private void setDataRvFeedback(String type) {
        // Clearing and refilling keeps the list shared with the adapter; notifyDataSetChanged then
        // rebinds every row.
        listQuestionFeedback.clear();
        listQuestionFeedback.addAll(AppUtil.getFeedbackListQuestion(this, type));
        adapterFeedback.notifyDataSetChanged();
    }
    private void initRvFeedback() {
        rvFeedback = findViewById(R.id.rv_feedback);
        layoutManagerFeedback = new LinearLayoutManager(this);
        rvFeedback.setLayoutManager(layoutManagerFeedback);
        listQuestionFeedback = new ArrayList<>();
        adapterFeedback = new FeedbackNewAdapter(this, listQuestionFeedback, this);
        rvFeedback.setAdapter(adapterFeedback);
    }

    @Override
    public void onFBInsertOK(@NonNull Task<Void> task, String key) {
        // Hidden on either outcome, so after a failure the submit item can be used again.
        pbFeedback.setVisibility(View.GONE);
        if(task.isSuccessful()) {
            Toast.makeText(getApplicationContext(), "Feedback Sent", Toast.LENGTH_SHORT).show();
            // The flag under Konstan.FEEDBACK_ALREADY_TAKE is stored only on a successful send.
            Hawk.put(Konstan.FEEDBACK_ALREADY_TAKE, true);
            finish();
        }
        else
            Toast.makeText(getApplicationContext(), "Feedback Sent Failed. Try to Resubmit.", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onBackPressed() {
        // Back asks before leaving: the positive button, labelled No, only dismisses, and the
        // negative one, labelled Yes, finishes the activity. super.onBackPressed is never called,
        // so back alone never closes the screen.
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle("Are you sure to skip this survey?");
        ab.setPositiveButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        ab.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        ab.create().show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_submit, menu);
        // Submit starts hidden; onRadioClick makes it visible once all questions are scored.
        menu.findItem(R.id.action_submit).setVisible(false);
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_submit) {
            // The progress bar stays visible until onFBInsertOK hides it.
            pbFeedback.setVisibility(View.VISIBLE);
            // Sends the current name, type and answer string; the outcome arrives asynchronously
            // in onFBInsertOK.
            Firebase.addFeedbackData(new FeedbackModel(USER_NAME, USER_TYPE, USER_ANSWER));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRadioClick(int score, int position) {
        // Rebuild the answer string and show submit once every question has a score
        USER_ANSWER = "";
        boolean allAnswered = true;
        for(QuestionModel questionModel : listQuestionFeedback) {
            // An unanswered score of -1 appends "-1". Three questions scored 2, unanswered and 4
            // give "2-14" and keep allAnswered false, while scores 3, 1 and 4 give "314".
            USER_ANSWER += questionModel.score;
            if(questionModel.score == -1) allAnswered = false;
        }
        // An empty list never shows submit, and once the item is shown this method does not hide
        // it again.
        if(listQuestionFeedback.size() > 0 && allAnswered)
            menu.findItem(R.id.action_submit).setVisible(true);
    }
}
