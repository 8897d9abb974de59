/*
 * Opens FullImagePreview for a submitted row's status media. It passes the student name, the
 * communication response ID and the fragment's statusMediaList as extras.
 */
package com.welrozo.android.fragment

import android.content.Intent
import android.view.View
import com.welrozo.android.activity.FullImagePreview
import com.welrozo.android.fragment.RTCommunicationSubmissionFragment.RTComSubmitedAdapter.ViewHolder
import java.io.Serializable

internal class StatusMediaClickListener(
    private val statusAdapter: ViewHolder.RTComStatusSubmitedAdapter
) : View.OnClickListener {


    override fun onClick(v: View?) {
        val intent = Intent(statusAdapter.viewHolder.adapter.context, FullImagePreview::class.java)
        // toString on a null name or submission yields the text null, so this extra is never
        // absent.
        intent.putExtra("studentName", statusAdapter.viewHolder.submission?.studentName.toString())
        intent.putExtra("CommunicationResponceID", statusAdapter.viewHolder.submission?.communicationResponseId as Serializable?)
        // The media list is read from the fragment, not the row, so it carries whatever the
        // fragment last stored.
        intent.putExtra("selectedStudent", statusAdapter.viewHolder.adapter.fragment.statusMediaList)
        statusAdapter.viewHolder.adapter.context!!.startActivity(intent)
    }
}
