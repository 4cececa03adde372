package id.ac.ixvoto.pimnas31.model;

/**
 * One PKM class under pkm_class/name. id is the database key of the class.
 */
public class ClassesModel {

    public String name, id, location;

    public ClassesModel() {}

    public ClassesModel(String name, String location, String id) {
        this.name = name;
        this.location = location;
        this.id = id;
    }
}
