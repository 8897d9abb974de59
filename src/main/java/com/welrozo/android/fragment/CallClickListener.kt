/*
 * Shows a short "Calling.." toast with the submission's student name when a row's call control is
 * clicked; no call is placed here.
 */
package com.welrozo.android.fragment

import android.view.View
import android.widget.Toast
import com.welrozo.android.fragment.RTCommunicationSubmissionFragment.RTComSubmitedAdapter.ViewHolder
import com.welrozo.android.models.CommunicationSubModel

internal class CallClickListener(
    private val holder: ViewHolder,
    private val submission: CommunicationSubModel
) :
    View.OnClickListener {

    override fun onClick(v:View?)
    {

        // The call toast is shown through this listener object, for the clicked view.
        object :View.OnClickListener{

            override fun onClick(v: View?) {
                // The toast uses the holder's adapter context, so the holder's adapter must be set
                // or the !! throws.
                Toast.makeText(holder.adapter!!.context, "Calling.." + submission!!.studentName, Toast.LENGTH_SHORT).show()
            }
        }.onClick(v)


    }



}
