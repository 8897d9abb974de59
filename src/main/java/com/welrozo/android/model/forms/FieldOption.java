/*
 * Ties one option's id and display name to the id of the field it belongs to. Nothing here checks
 * that the field id matches an existing FormView.
 */
package com.welrozo.android.model.forms;

/**
 * One option of a radio or checkbox form field.
 */
public class FieldOption {

    private int optionId;
    private int fieldId;
    private String optionName;

    public int getOptionId() {
        return optionId;
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public int getFieldId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }
}
