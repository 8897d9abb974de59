/*
 * Lists the hosting FollowupActivity's follow-ups, one row each, and shows an empty-state view
 * when there are none. The list is built once the view exists. It is rebuilt on every back-stack
 * change of the parent fragment manager, so an entry added by the form appears when the form pops.
 */
package com.welrozo.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.gyangangaacademy.R
import com.welrozo.android.activity.FollowupActivity

/**
 * The follow-ups that FollowupActivity holds; shown again whenever the add form closes.
 */
class FollowUpFragment : Fragment() {

    /**
     * A single listener instance is kept so that the same object can be removed in onDestroyView;
     * a new lambda there would not match.
     */
    private val refresh = FragmentManager.OnBackStackChangedListener { showList() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_follow_up, container, false)
        view.findViewById<ListView>(R.id.list_follow_up).emptyView = view.findViewById(R.id.text_follow_up_empty)
        parentFragmentManager.addOnBackStackChangedListener(refresh)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showList()
    }

    override fun onDestroyView() {
        // Removing the listener before the view goes stops showList from reaching requireView on a
        // fragment with no view, which would throw.
        parentFragmentManager.removeOnBackStackChangedListener(refresh)
        super.onDestroyView()
    }

    private fun showList() {
        // Each row is the date, two spaces and the contact, with the remarks on a second line.
        val rows = (requireActivity() as FollowupActivity).followUpArrayList.map {
            it.followUpDate + "  " + it.contactPerson + "\n" + it.remarks
        }
        // A new adapter is made each time, so the rows are a fresh copy of the activity's current
        // list.
        requireView().findViewById<ListView>(R.id.list_follow_up).adapter =
            ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, rows)
    }
}
