/*
 * Holds one survey question and its score, where -1 marks it unanswered and 1 to 4 are the radio
 * choices.
 */
package id.ac.ixvoto.pimnas31.feedback;

public class QuestionModel {
    public String question;
    public int score;

    public QuestionModel(String question, int score) {
        this.question = question;
        this.score = score;
    }
    public QuestionModel(String question) {
        this.question = question;
        this.score = -1;
    }
}
