/*
 * A checkbox that changes its background between a selected and a deselected drawable whenever
 * setChecked runs, including taps routed through toggle. It measures itself square, using its
 * measured width for both sides.
 */
package com.welrozo.android.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.gyangangaacademy.R;

public class MyCheckBox extends CheckBox {
    public MyCheckBox(Context context) {
        super(context);
    }

    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setChecked(boolean checked) {

        // The background changes before super.setChecked, so any checked-change listener sees the
        // new drawable already applied.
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
        // The height spec is overridden: a 48 by 30 result becomes 48 by 48.
        this.setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
