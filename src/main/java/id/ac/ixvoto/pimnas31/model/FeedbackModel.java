/*
 * Three public strings set together by the full constructor; the empty constructor leaves them
 * null.
 */
package id.ac.ixvoto.pimnas31.model;

/**
 * One submitted survey, stored under feedback/data/<type>.
 */
public class FeedbackModel {

    public String name, type, answer;

    public FeedbackModel() {}

    public FeedbackModel(String name, String type, String answer) {
        this.name = name;
        this.type = type;
        this.answer = answer;
    }
}
