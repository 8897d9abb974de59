/*
 * Does for a submitted row's reject check box what the accept listener does for accept. Ticking
 * sets REJECTED and unticking sets SUBMITTED, written straight into the row model.
 */
package com.welrozo.android.fragment

import android.view.View
import com.welrozo.android.fragment.RTCommunicationSubmissionFragment.RTComSubmitedAdapter
import com.welrozo.android.fragment.RTCommunicationSubmissionFragment.RTComSubmitedAdapter.ViewHolder
import com.welrozo.android.models.CommunicationSubModel

internal class RejectClickListener(
    private val adapter: RTComSubmitedAdapter,
    private val holder: ViewHolder,
    private val submission: CommunicationSubModel
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (holder.rejectCheckBoxId.isChecked) {
            // Setting isChecked in code fires no click listener, so AcceptClickListener does not
            // run and the status stays REJECTED.
            holder.acceptCheckBoxId.isChecked = false
            submission.status = "REJECTED"

        } else {

            submission.status = "SUBMITTED"
        }
        // Both fragment-wide boxes are unticked after every row click.
        adapter.fragment.rejectAllCB.setChecked(false)
        adapter.fragment.acceptAllCB.setChecked(false)
    }


}
