package com.welrozo.android.detailflow;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.gyangangaacademy.R;
import com.welrozo.android.activity.BaseActivity;
import com.welrozo.android.model.communication.TeacherSmiley;
import com.welrozo.android.service.RefreshDetailFragment;

/**
 * A communication's detail on a handset: the detail fragment with the extras the screen is started
 * with, or the calendar entry's for type 5. The smileys given there go to the server from here.
 */
public class CommunicationDetailActivity extends BaseActivity
        implements CommunicationDetailFragment.CommunicationDetailViewListener, RefreshDetailFragment {

    /** Set by the detail while a homework upload runs. */
    boolean submissionInProgressFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communication_detail);
        // Only on a first start. After recreation the fragment manager restores the fragment, and
        // replacing it again would rebuild it.
        if (savedInstanceState == null) {
            // Type 5 gets the calendar fragment. A missing extra reads as 0 and gets the plain
            // detail.
            Fragment fragment = getIntent().getIntExtra("communication_type_id", 0) == 5
                    ? new CommunicationDetailCalendarFragment() : new CommunicationDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.communication_detail_container, fragment).commit();
        }
    }

    @Override
    public void onActionGiveSmileys(TeacherSmiley model) {
        sendSmileysToServer(model, getString(R.string.posted_smileys_successfully), this);
    }

    @Override
    public void onRefreshSmileysView() {
        // Only the plain detail fragment can refresh. The calendar fragment shown for type 5 is
        // left as it is.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.communication_detail_container);
        if (fragment instanceof CommunicationDetailFragment) {
            ((CommunicationDetailFragment) fragment).refreshFragment();
        }
    }
}
