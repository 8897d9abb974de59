/*
 * Ties one submitted row's status to its accept check box, writing the status string straight into
 * the row's model so later reads of the list see the choice.
 */
package com.welrozo.android.fragment

import android.view.View
import com.welrozo.android.fragment.RTCommunicationSubmissionFragment.RTComSubmitedAdapter
import com.welrozo.android.fragment.RTCommunicationSubmissionFragment.RTComSubmitedAdapter.ViewHolder
import com.welrozo.android.models.CommunicationSubModel

internal class AcceptClickListener(
    private val adapter: RTComSubmitedAdapter,
    private val holder: ViewHolder,
    private val submission: CommunicationSubModel
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (holder.acceptCheckBoxId.isChecked) {

            // Setting isChecked in code fires no click listener, so RejectClickListener does not
            // run here.
            holder.rejectCheckBoxId.isChecked = false
            submission.status = "ACCEPTED"

        } else {

            // Unticking sets SUBMITTED rather than clearing the status.
            submission.status = "SUBMITTED"
        }
        // Any row change, either way, unticks both fragment-wide boxes.
        adapter.fragment.acceptAllCB.setChecked(false)
        adapter.fragment.rejectAllCB.setChecked(false)
    }

}
