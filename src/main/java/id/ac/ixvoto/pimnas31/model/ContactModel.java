/*
 * Holder of a contact's name, type and phone; the no-argument constructor leaves all three null.
 */
package id.ac.ixvoto.pimnas31.model;

public class ContactModel {

    public String name, type, phone;

    public ContactModel() {}

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getPhone() {
        return phone;
    }
}
