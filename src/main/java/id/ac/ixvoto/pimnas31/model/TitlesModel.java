/*
 * Holds a titled entry with its university, a name, class and title identifiers, and an int state.
 * The constructors differ in how many fields they set, and only name, title and university have
 * accessors.
 */
package id.ac.ixvoto.pimnas31.model;

import id.ac.ixvoto.pimnas31.db.Konstan;

public class TitlesModel {

    public String name, title, university, classId, titleId;
    public int state;


    public TitlesModel(String title, String university, String name, String classId, int state, String titleId) {
        this.title = title;
        this.university = university;
        this.name = name;
        this.classId = classId;
        this.state = state;
        this.titleId = titleId;
    }

    /**
     * State starts at the constant imported from Konstan, while titleId is left null.
     */
    public TitlesModel(String title, String university, String name, String classId) {
        this.title = title;
        this.university = university;
        this.name = name;
        this.classId = classId;
        this.state = Konstan.TITLE_STATE_BELUM;
    }

    public TitlesModel() {}

    /**
     * Parameters come in title, university, name order, not field order. classId and titleId stay
     * null, and state keeps the int default 0.
     */
    public TitlesModel(String title, String university, String name) {
        this.title = title;
        this.university = university;
        this.name = name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public String getUniversity() {
        return university;
    }
}
