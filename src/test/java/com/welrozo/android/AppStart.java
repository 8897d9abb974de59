package com.welrozo.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrozo.android.activity.LaunchActivity;
import com.welrozo.android.standin.SchoolApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: starts the school API stand-in, runs the app in Robolectric as the
 * launcher would start it, prints the texts on the screen that it shows and saves
 * target/screenshot.png. -Dteacher.id=N signs in teacher N first. Not a test of its own (its name keeps it out of the test run); run with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        SchoolApiServer.start();
        Context context = RuntimeEnvironment.getApplication();
        int teacherId = Integer.getInteger("teacher.id", 0);
        // Writes into the "RTSession" file under RTSessionManager's key name, so the two must stay
        // in step. Without -Dteacher.id the value is 0.
        context.getSharedPreferences("RTSession", Context.MODE_PRIVATE).edit().putInt("teacherId", teacherId).commit();

        // setup runs create, start and resume. Only the activity the launcher starts next is used.
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Null if the launcher started nothing; the run then fails at next.getComponent().
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // Built with the launcher's own intent, so the screen receives its extras.
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();

        View root = screen.getWindow().getDecorView();
        // The decor view is measured and laid out by hand at 480x800, the same size as the bitmap
        // drawn below.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // The class's NATIVE graphics mode is what makes draw produce real pixels.
        root.draw(new Canvas(bitmap));
        // The target folder must already exist; FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out of the listing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
