package com.welrozo.android.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.gyangangaacademy.R;
import com.welrozo.android.centraldelegate.RTCentralDelegate;
import com.welrozo.android.service.SyncService;
import com.welrozo.android.util.RTSessionManager;

import java.util.List;

/**
 * The base of the teacher screens: the session and the database delegate, the device's last known
 * location, the background sync, help images and the search item of the action bar.
 */
public abstract class RTBaseActivity extends AppCompatActivity {

    public static String TAG = "RTBaseActivity";
    /**
     * Static, so the last fix is shared by every teacher screen and outlives the screen that got
     * it. Both are 0 until some location is known.
     */
    public static double mLatitude;
    public static double mLongitude;

    protected RTSessionManager sessionManager;
    protected RTCentralDelegate centralDelegate;

    private LocationManager mLocationManager;
    /**
     * One listener instance per screen, so stopFusedLocation removes exactly the updates this
     * screen asked for.
     */
    private final LocationListener mLocationListener = RTBaseActivity::setLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are set before location starts, so subclasses can use them as soon as
        // super.onCreate returns.
        sessionManager = new RTSessionManager(this);
        centralDelegate = new RTCentralDelegate(this);
        startFusedLocation();
    }

    /**
     * Keeps mLatitude and mLongitude at the device's location while the screen lives.
     */
    private void startFusedLocation() {
        // Without fine location permission nothing is read or requested, mLocationManager stays
        // null and stopFusedLocation does nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = mLocationManager.getProviders(true);
        // Every enabled provider is asked in turn. Each one's last known fix overwrites the one
        // before, so the provider read last wins.
        for (String provider : providers) {
            Location last = mLocationManager.getLastKnownLocation(provider);
            if (last != null) {
                setLocation(last);
            }
            // Updates come at most once every 60000 ms (one minute), and only after at least 10 m
            // of movement.
            mLocationManager.requestLocationUpdates(provider, 60000, 10, mLocationListener);
        }
    }

    private static void setLocation(Location location) {
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
    }

    protected void stopFusedLocation() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
    }

    @Override
    protected void onDestroy() {
        // The updates stop before the screen goes, so the providers stop calling this screen's
        // listener once it is destroyed.
        stopFusedLocation();
        super.onDestroy();
    }

    /**
     * Sends the rows saved on the device to the school's server.
     */
    public void startSync() {
        SyncService.startCompleteSync(this);
    }

    /**
     * Shows a help image over the screen; a tap closes it.
     */
    void showHelpDialog(Context ctx, int drawableResId) {
        Dialog dialog = new Dialog(ctx);
        ImageView image = new ImageView(ctx);
        image.setImageResource(drawableResId);
        // The image is the dialog's whole content, so a tap anywhere on it closes the dialog.
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image);
        dialog.show();
    }

    /**
     * Each teacher screen says how it redraws. Screens with nothing to redraw leave this empty.
     */
    public abstract void refreshView();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_rt_base, menu);
        return true;
    }
}
