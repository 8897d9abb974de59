/*
 * Shows one calendar entry. The communication is looked up by the communication_id argument and
 * the session's current student, and its name, its from and to dates and its details fill three
 * text views. When no entry is found, the text views keep what the layout gives them. A failed
 * read or an unparsable date is only logged.
 */
package com.welrozo.android.detailflow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gyangangaacademy.R;
import com.welrozo.android.centraldelegate.CentralDelegate;
import com.welrozo.android.exceptions.DbException;
import com.welrozo.android.model.communication.CompositeCommunication;
import com.welrozo.android.util.DateUtility;
import com.welrozo.android.util.Log;
import com.welrozo.android.util.SessionManager;

import java.text.ParseException;

/**
 * A calendar entry (type 5): its title, its dates and its details.
 */
public class CommunicationDetailCalendarFragment extends Fragment {

    private static final String TAG = "CommunicationDetailCalendarFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_communication_detail_calendar, container, false);
        try {
            // requireArguments throws if no arguments were set. A missing communication_id reads
            // as 0, which the lookup then uses like any other id.
            CompositeCommunication entry = new CentralDelegate(getActivity()).getCommunicationById(
                    requireArguments().getInt("communication_id"), new SessionManager(getActivity()).getStudentId());
            // A null entry is not treated as an error; the view is returned without being filled.
            if (entry != null) {
                ((TextView) view.findViewById(R.id.txt_calendar_title)).setText(entry.getCommunicationName());
                ((TextView) view.findViewById(R.id.txt_calendar_dates)).setText(getString(R.string.from) + " "
                        + DateUtility.getDateFromTimeStampFormatYYDDMM(entry.getFromDate()) + " " + getString(R.string.to) + " "
                        + DateUtility.getDateFromTimeStampFormatYYDDMM(entry.getToDate()));
                ((TextView) view.findViewById(R.id.txt_calendar_details)).setText(entry.getDetails());
            }
        } catch (DbException | ParseException e) {
            // Both failures are only logged and the view is still returned, so the screen opens
            // with its layout unfilled instead of crashing.
            Log.e(TAG, "Calendar entry not shown", e);
        }
        return view;
    }
}
