/*
 * Copies a not-submitted row's send-notice check box state into the row's model on each click.
 */
package com.welrozo.android.fragment

import android.view.View
import com.welrozo.android.fragment.RTCommunicationSubmissionFragment.RTComNotSubmitedAdapter
import com.welrozo.android.fragment.RTCommunicationSubmissionFragment.RTComNotSubmitedAdapter.NotSubmitViewHolder
import com.welrozo.android.models.CommunicationSubModel

internal class NotSubmitedNoticeClickListener(
    val adapter: RTComNotSubmitedAdapter,
    private val holder: NotSubmitViewHolder,
    private val submission: CommunicationSubModel
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Both branches store the current checked state. Only unticking a row also unticks the
        // fragment's noticeCheckBox, so the fragment-level box is cleared whenever any row is
        // turned off.
        if (holder.sendNoticeId.isChecked) {
            submission.sendNoticeCheckBox = holder.sendNoticeId.isChecked
        } else {
            submission.sendNoticeCheckBox = holder.sendNoticeId.isChecked
            adapter.fragment.noticeCheckBox!!.isChecked = false
        }
    }
}
