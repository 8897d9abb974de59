/*
 * A checkbox whose background drawable switches between a selected and a deselected image to match
 * its checked state. Because CompoundButton toggles through setChecked, taps also update the
 * background. It lays itself out as a square sized by its width.
 */
package com.welrozo.android.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.gyangangaacademy.R;

public class AttendanceChechBox extends CheckBox{

    public AttendanceChechBox(Context context) {
        super(context);
    }

    public AttendanceChechBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttendanceChechBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setChecked(boolean checked) {

        // The background is swapped before the superclass records the new state and notifies
        // listeners.
        if (checked)
            setBackgroundResource(R.drawable.checkbox_select);
        else
            setBackgroundResource(R.drawable.checkbox_deselect);
        super.setChecked(checked);
    }

    // Keep the view square, using the measured width for both sides
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, a measurement of 60 by 40 pixels becomes 60 by 60, whatever the height spec
        // asked for.
        this.setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
