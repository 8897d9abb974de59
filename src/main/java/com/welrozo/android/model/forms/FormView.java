/*
 * Holds one form field's id, name, type string and compulsory marker behind plain getters and
 * setters, with no checks.
 */
package com.welrozo.android.model.forms;

/**
 * One field of a student or teacher form: EDITTEXT, NUMBER, DATETIME, PHONE, RADIO or CHECKBOX.
 */
public class FormView {

    private int fieldId;
    private String fieldName;
    private String fieldType;
    /**
     * An int rather than a boolean, so any number is accepted and callers decide which values mean
     * compulsory; an unset field reads as 0.
     */
    private int isCompulsory;

    public int getFieldId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public int getIsCompulsory() {
        return isCompulsory;
    }

    public void setIsCompulsory(int isCompulsory) {
        this.isCompulsory = isCompulsory;
    }
}
