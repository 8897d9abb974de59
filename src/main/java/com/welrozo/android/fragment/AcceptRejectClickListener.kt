/*
 * Handles a dialog button that sends the teacher's accept and reject lists. It hides the send
 * button, asks the view model to post both lists with the teacher ID, and watches the view model's
 * answer. On SUCCESS it swaps in a new submission fragment built from the same bundle, so the list
 * loads again. On any other status it shows the send button again and clears the window's
 * not-touchable flag. The dialog is dismissed right after the observer is attached, before any
 * answer arrives.
 */
package com.welrozo.android.fragment

import android.content.DialogInterface
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import com.gyangangaacademy.R
import com.welrozo.android.activity.RTCommunicationActivity
import com.welrozo.android.models.RejectHomeworkModel

internal class AcceptRejectClickListener(private val fragment: RTCommunicationSubmissionFragment) :
    DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        // Hidden first so a second send cannot start while this one is pending.
        fragment.sendStatusButton.setVisibility(View.GONE)
        Toast.makeText(fragment.getContext(), "Updating...", Toast.LENGTH_LONG).show()
        fragment.mRTCommViewModel!!.comminicationResponceAcceptReject(
            fragment.acceptList,
            fragment.rejectList,
            fragment.teacherID
        )
        // One observer, bound to the view lifecycle so it is removed with the view; the previous
        // click's observer is dropped, and the view model drops the previous answer.
        fragment.mRTCommViewModel!!.acceptrejectResponceLiveData.removeObservers(fragment.viewLifecycleOwner)
        fragment.mRTCommViewModel!!.acceptrejectResponceLiveData.observe(
            fragment.viewLifecycleOwner,
            Observer<RejectHomeworkModel?> { model ->
                if (model == null) return@Observer
                // Only an exact, case-sensitive SUCCESS counts; every other status takes the error
                // branch.
                if (model.status.equals("SUCCESS")) {
                    fragment.onDetach()
                    fragment.onDestroyView()
                    fragment.onDestroy()
                    // The new fragment reuses the old bundle and replaces the current one in
                    // RTh_fragment_container with no back stack entry, so Back does not return to
                    // the old list.
                    val newFragment: Fragment = RTCommunicationSubmissionFragment()
                    newFragment.arguments = fragment.bundle
                    val transaction: FragmentTransaction =
                        (fragment.getContext() as RTCommunicationActivity).supportFragmentManager.beginTransaction()
                    transaction.setReorderingAllowed(false)

                    transaction.replace(R.id.RTh_fragment_container, newFragment)
                    transaction.disallowAddToBackStack()
                    transaction.commit()
                } else {
                    fragment.sendStatusButton.setVisibility(View.VISIBLE)
                    Toast.makeText(fragment.getContext(), "Something went wrong", Toast.LENGTH_SHORT)
                        .show()
                    val activity: FragmentActivity? = fragment.getActivity()
                    // Clearing FLAG_NOT_TOUCHABLE lets the user touch the screen again.
                    activity?.getWindow()?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                }
            })
        di!!.dismiss()
    }
}
