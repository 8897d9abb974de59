/*
 * Checks that both custom check boxes replace their bitmap background whenever their checked state
 * changes, by sampling one pixel of that background against two expected colour values.
 */
package com.welrozo.android.custom;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckBoxBackgroundTest {

    private static final int SELECTED = 0xFF2E7D32;
    private static final int DESELECTED = 0xFFBDBDBD;

    private static int backgroundColour(CheckBox box) {
        // Throws ClassCastException, failing the test, if the background is not a BitmapDrawable.
        return ((BitmapDrawable) box.getBackground()).getBitmap().getPixel(12, 12);
    }

    private static void assertSwaps(CheckBox box) {
        // The sequence is checked, unchecked, then checked again, so the last step shows the box
        // swaps back rather than changing only once.
        box.setChecked(true);
        assertEquals(SELECTED, backgroundColour(box));
        box.setChecked(false);
        assertEquals(DESELECTED, backgroundColour(box));
        box.setChecked(true);
        assertEquals(SELECTED, backgroundColour(box));
    }

    @Test
    public void attendanceCheckBoxSwapsItsBackgroundWithItsState() {
        assertSwaps(new AttendanceChechBox(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void myCheckBoxSwapsItsBackgroundWithItsState() {
        assertSwaps(new MyCheckBox(RuntimeEnvironment.getApplication()));
    }
}
