/*
 * The add form for a follow-up. On save, the three fields are trimmed and the contact and date
 * must be non-empty. A new FollowUpModel is then appended to the hosting FollowupActivity's list,
 * and the back stack is popped so the list screen shows again.
 */
package com.welrozo.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.gyangangaacademy.R
import com.welrozo.android.activity.FollowupActivity
import com.welrozo.android.entity.FollowUpModel

/**
 * The add form over the follow-up list: saving adds the follow-up to FollowupActivity's list and
 * goes back to the list.
 */
class AddFollowupFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_add_followup, container, false)
        view.findViewById<View>(R.id.button_follow_up_save).setOnClickListener { save(view) }
        return view
    }

    private fun save(view: View) {
        val contact = view.findViewById<EditText>(R.id.edittext_follow_up_contact).text.toString().trim()
        val date = view.findViewById<EditText>(R.id.edittext_follow_up_date).text.toString().trim()
        val remarks = view.findViewById<EditText>(R.id.edittext_follow_up_remarks).text.toString().trim()
        // Remarks may be blank. A contact or date that is empty or only whitespace shows a toast
        // and keeps the form open.
        if (contact.isEmpty() || date.isEmpty()) {
            Toast.makeText(context, R.string.follow_up_required, Toast.LENGTH_SHORT).show()
            return
        }
        // This cast throws if the form is hosted by any other activity.
        val activity = requireActivity() as FollowupActivity
        // The list is replaced rather than changed in place: Kotlin's + builds a new list with the
        // entry at its end.
        activity.followUpArrayList = activity.followUpArrayList + FollowUpModel(contact, date, remarks)
        // The pop fires this fragment manager's back-stack listeners, which is how
        // FollowUpFragment redraws with the new entry.
        parentFragmentManager.popBackStack()
    }
}
