package com.welrozo.android.activity;

import android.view.Menu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gyangangaacademy.R;
import com.welrozo.android.centraldelegate.CentralDelegate;
import com.welrozo.android.model.communication.TeacherSmiley;
import com.welrozo.android.service.RefreshDetailFragment;
import com.welrozo.android.sync.RestClient;
import com.welrozo.android.util.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The base of the parent screens: the action bar's sync item, analytics, the communications server
 * and the smileys that parents give teachers.
 */
public class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_base, menu);
        return true;
    }

    /**
     * Records a screen's use; analytics here only log it.
     */
    public void analyticsSetup(String tag, String category, String label) {
        Log.i(tag, "Analytics " + category + ": " + label);
    }

    /**
     * @return the client of the communications server
     */
    public RestClient createRubixTotalService() {
        // A new client is made on every call, with the base address from the url string resource.
        return new RestClient(getString(R.string.url), true);
    }

    /**
     * Sends the smileys held by the wrapper; once the server has them they are stored SYNC, the
     * message is shown and the listener refreshes its view.
     */
    public void sendSmileysToServer(TeacherSmiley wrapper, String successMessage, RefreshDetailFragment listener) {
        // The request runs on an io thread and its result arrives on the main thread, which the
        // Toast and the listener's view refresh need.
        createRubixTotalService().postTeacherSmileys(wrapper.getTeacherSmileyList())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // An unsuccessful response stores, shows and refreshes nothing. A failed
                    // request is only logged.
                    if (response.isSuccessful()) {
                        CentralDelegate centralDelegate = new CentralDelegate(this);
                        for (TeacherSmiley smiley : wrapper.getTeacherSmileyList()) {
                            // Each smiley is marked SYNC before it is stored, so the stored row
                            // records that the server has it.
                            smiley.setSyncStatus("SYNC");
                            // A smiley that fails to store is logged inside the delegate and the
                            // loop goes on with the next one.
                            centralDelegate.addCommunicationSmiley(smiley);
                        }
                        Toast.makeText(this, successMessage, Toast.LENGTH_SHORT).show();
                        listener.onRefreshSmileysView();
                    }
                }, error -> Log.e(TAG, "Smileys not sent", error));
    }

    /**
     * Told of the communication sync's progress; screens that show it override this.
     */
    public void onSyncProgressStatus(int nSyncStatus, String message, int nSyncProgressStatus) {
    }
}
