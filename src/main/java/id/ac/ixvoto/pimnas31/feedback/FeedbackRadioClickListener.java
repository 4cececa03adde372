/*
 * Callback the adapter invokes after storing a question's newly chosen score.
 */
package id.ac.ixvoto.pimnas31.feedback;

public interface FeedbackRadioClickListener {
    void onRadioClick(int score, int position);
}
