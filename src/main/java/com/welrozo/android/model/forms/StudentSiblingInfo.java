package com.welrozo.android.model.forms;

/**
 * A student of the school that the sibling check found with the same mobile number.
 */
public class StudentSiblingInfo {

    /**
     * Retrofit's Jackson converter uses a default ObjectMapper, so a reply field not named here
     * fails the whole reply. A name the server leaves out stays null.
     */
    private String fatherName;
    private String firstName;
    private String lastName;

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
