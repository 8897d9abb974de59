/*
 * A grid cell that inflates its layout into itself and shows one label. The label's checked state
 * marks the item as selected. Callers set the text and the selection together, or the selection
 * alone.
 */
package com.welrozo.android.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;

import com.gyangangaacademy.R;

public class GridItemView extends FrameLayout {
    private Context context;

    public CheckedTextView textView;

    public GridItemView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_subject_class_assign, this);
        // Before the view is attached, getRootView returns this view, so the lookup searches the
        // layout inflated just above. The cast requires that id to be a CheckedTextView.
        textView = (CheckedTextView) getRootView().findViewById(R.id.textview_my_class_display_name);
    }

    /**
     * Sets the label first, then applies the selection through the single-argument overload.
     */
    public void display(String text, boolean select) {
        textView.setText(text);
        display(select);
    }

    public void display(boolean select) {
        if (select) {
            textView.setChecked(true);
        } else {
            textView.setChecked(false);
        }
    }

}
