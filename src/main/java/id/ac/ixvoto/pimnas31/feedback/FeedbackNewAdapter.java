/*
 * Turns the activity's shared QuestionModel list into rows, each showing the question text and
 * four radio buttons for scores 1 to 4. Binding first checks the radio that matches the stored
 * score, then attaches listeners that write a newly checked radio's score into that same
 * QuestionModel and report it through FeedbackRadioClickListener. Because the list object is
 * shared, the activity sees updated scores without copying them.
 */
package id.ac.ixvoto.pimnas31.feedback;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import id.ac.ixvoto.pimnas31.R;

import java.util.ArrayList;

public class FeedbackNewAdapter extends RecyclerView.Adapter<FeedbackNewAdapter.FeedbackHolder> {

    Context context;
    /**
     * Stored by reference; the activity refills this same instance in place.
     */
    ArrayList<QuestionModel> listQuestion;
    FeedbackRadioClickListener feedbackRadioClickListener;

    public FeedbackNewAdapter(Context context, ArrayList<QuestionModel> listQuestion,
                              FeedbackRadioClickListener feedbackRadioClickListener) {
        this.context = context;
        this.listQuestion = listQuestion;
        this.feedbackRadioClickListener = feedbackRadioClickListener;
    }

    @NonNull
    @Override
    public FeedbackHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_feedback, parent, false);
        return new FeedbackHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FeedbackHolder holder, final int position) {
        // Marks this holder non-recyclable so its listeners, which capture this position, are not
        // carried over to another row's data.
        holder.setIsRecyclable(false);

        holder.tvQuestion.setText(listQuestion.get(position).question);

        // Restoring the checks before attaching listeners keeps a fresh holder's setChecked calls
        // from reporting through onRadioClick.
        setRadioBaseOnScore(holder, position);
        initRadioListener(holder.radio1, holder, position);
        initRadioListener(holder.radio2, holder, position);
        initRadioListener(holder.radio3, holder, position);
        initRadioListener(holder.radio4, holder, position);
    }

    /**
     * Each radio gets its own listener, and comparing it against the holder's four radios picks
     * the score. Only a check (b true) counts, so a radio being unchecked reports nothing.
     */
    private void initRadioListener(final RadioButton radio, final FeedbackHolder holder, final int position) {
        radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    if(radio.equals(holder.radio1)) {
                        // The score is stored before the callback, so the activity's loop over the
                        // list already sees it.
                        listQuestion.get(position).score = 1;
                        feedbackRadioClickListener.onRadioClick(1, position);
                    } else if(radio.equals(holder.radio2)) {
                        listQuestion.get(position).score = 2;
                        feedbackRadioClickListener.onRadioClick(2, position);
                    } else if(radio.equals(holder.radio3)) {
                        listQuestion.get(position).score = 3;
                        feedbackRadioClickListener.onRadioClick(3, position);
                    } else if(radio.equals(holder.radio4)) {
                        listQuestion.get(position).score = 4;
                        feedbackRadioClickListener.onRadioClick(4, position);
                    }
                }
            }
        });
    }

    /**
     * Any score outside 1 to 4, including the -1 of an unanswered question, clears all four
     * radios.
     */
    private void setRadioBaseOnScore(FeedbackHolder holder, int position) {
        int score = listQuestion.get(position).score;
        if(score == 1) {
            holder.radio1.setChecked(true);
        }
        else if(score == 2) {
            holder.radio2.setChecked(true);
        }
        else if(score == 3) {
            holder.radio3.setChecked(true);
        }
        else if(score == 4) {
            holder.radio4.setChecked(true);
        } else
            clearChecked(holder);
    }

    private void clearChecked(FeedbackHolder holder) {
        holder.radio1.setChecked(false);
        holder.radio2.setChecked(false);
        holder.radio3.setChecked(false);
        holder.radio4.setChecked(false);
    }

    @Override
    public int getItemCount() {
        return listQuestion.size();
    }

    class FeedbackHolder extends RecyclerView.ViewHolder {
        TextView tvQuestion;
        RadioButton radio1, radio2, radio3, radio4;
        public FeedbackHolder(View view) {
            super(view);
            tvQuestion = view.findViewById(R.id.tv_question);
            radio1 = view.findViewById(R.id.radio1);
            radio2 = view.findViewById(R.id.radio2);
            radio3 = view.findViewById(R.id.radio3);
            radio4 = view.findViewById(R.id.radio4);
        }
    }
}
