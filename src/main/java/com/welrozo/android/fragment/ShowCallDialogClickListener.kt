/*
 * Forwards a click to showCallDialog on the adapter's fragment, so dialog setup stays in the
 * fragment.
 */
package com.welrozo.android.fragment

import android.view.View
import com.welrozo.android.fragment.RTCommunicationSubmissionFragment.RTComSubmitedAdapter

internal class ShowCallDialogClickListener(val adapter: RTComSubmitedAdapter) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.fragment.showCallDialog()
    }
}
