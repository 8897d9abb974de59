/*
 * Shows a header with date, day, class and subject, then hosts RTCommunicationListsFragment in
 * RTh_fragment_container. The fragment is given a Bundle of the resolved teacher, class, division
 * and subject ids. The header values come from one of two sources. If teacherTimeTable holds a
 * positive timeTableId, they are taken from it, with class and division lookups through
 * RTCentralDelegate. Otherwise they come from RTSessionManager and today's weekday. In both cases
 * the date is the session's attendanceDate, or the current date when that is null.
 */
package com.welrozo.android.activity

import com.gyangangaacademy.R
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.welrozo.android.centraldelegate.RTCentralDelegate
import com.welrozo.android.fragment.RTCommunicationListsFragment
import com.welrozo.android.model.ClassModel
import com.welrozo.android.model.Division
import com.welrozo.android.model.TeacherTimeTable
import com.welrozo.android.util.GetDateDayCurrentWeek
import com.welrozo.android.util.Log
import com.welrozo.android.util.RTDateUtility
import com.welrozo.android.util.RTSessionManager

import java.util.Calendar

class RTCommunicationActivity : AppCompatActivity() {

    private var classs: String = "1"
    var subName: String = ""
    var className: String = ""
    var teacherID: Int = 0
    var classId: Int = 0
    var divId: Int = 0
    var subjectId: Int = 0
    var centralDelegate: RTCentralDelegate? = null
    var sessionManager: RTSessionManager? = null
    var dayStr: String = ""
    var dateStr: String = ""
    var classDay: Int = 0
    var teacherTimeTable: TeacherTimeTable? = null

    private var tag = "tag"
    private lateinit var classNameTxtView: TextView
    private lateinit var dateTxt: TextView
    private lateinit var dayTxt: TextView
    private lateinit var subjectNameTxtView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_r_t_comunication)
        dateTxt = findViewById(R.id.date)
        dayTxt = findViewById(R.id.day)
        classNameTxtView = findViewById(R.id.classNameTxtView)
        subjectNameTxtView = findViewById(R.id.subjectNameTxtView)

        sessionManager = RTSessionManager(applicationContext)
        centralDelegate = RTCentralDelegate(applicationContext)
        // A null timetable or a timeTableId of zero or below sends control to the session branch.
        if (teacherTimeTable != null && teacherTimeTable!!.timeTableId > 0) {
            // The else arm assigns dateStr and then yields it, so both arms end with the same
            // value stored in dateStr.
            dateStr = if (sessionManager!!.attendanceDate != null) {
                sessionManager!!.attendanceDate
            } else {
                dateStr = RTDateUtility.getCurrentDateInDDMMFormat()
                dateStr
            }
            // The timetable's periodDay goes straight to getDay without any adjustment.
            dayStr = GetDateDayCurrentWeek.getDay(teacherTimeTable!!.periodDay)

            dateTxt.text = dateStr
            dayTxt.text = dayStr
            subjectNameTxtView.text = teacherTimeTable!!.subjectName
            var classObj: ClassModel? = centralDelegate!!.getClassById(classId)

            var division: Division? = centralDelegate!!.getDivisionById(divId)
            teacherID = teacherTimeTable!!.teacherId
            classId = teacherTimeTable!!.classId
            divId = teacherTimeTable!!.divisionId
            subjectId = teacherTimeTable!!.subjectId
            className = teacherTimeTable!!.className
            // The label has the form "className (divisionName)"; for example, class "5" with
            // division "A" gives "5 (A)". When no class is found, the label and classs keep their
            // earlier values.
            if (classObj!=null) {
                classNameTxtView.text = classObj.className+" ("+division!!.divisionName+")"
                classs = classObj.className
            }
        } else {
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting 1 gives 0
            // to 6, so Monday (2) reaches getDay as 1.
            val now = Calendar.getInstance()
            var day = now.get(Calendar.DAY_OF_WEEK)
            day -= 1
            teacherID = sessionManager!!.teacherId
            classId = sessionManager!!.classId
            divId = sessionManager!!.divisionId
            subjectId = sessionManager!!.subjectId
            className = sessionManager!!.className
            dateStr = if (sessionManager!!.attendanceDate != null) {
                 sessionManager!!.attendanceDate
            } else {
                dateStr = RTDateUtility.getCurrentDateInDDMMFormat()
                dateStr
            }
            dayStr = GetDateDayCurrentWeek.getDay(day)

            dateTxt.text = dateStr
            dayTxt.text = dayStr
            subjectNameTxtView.text = sessionManager!!.subjectName
            // In this branch both the label and the names come only from session values, with no
            // delegate lookups.
            classNameTxtView.text = sessionManager!!.className + " (" + sessionManager!!.divName + ")"
        }
        // The arguments carry the resolved values. The "Div" entry is read from the session's
        // divName in both branches, even when the timetable supplied the other ids.
        val bundle = Bundle()
        bundle.putInt("teacherID", teacherID)
        bundle.putInt("ClassId", classId)
        bundle.putInt("divisionId", divId)
        bundle.putString("ClassName", className)
        bundle.putString("Div", sessionManager!!.divName)
        bundle.putInt("SubjectId", subjectId)
        bundle.putString("DATE", dateStr)
        bundle.putString("DAY", dayStr)
        Log.e(
            "WithoutADDFrmSession", "Classid=${centralDelegate!!.getClassById(classId)}DivId=$divId" +
                    ",SubjectId=$className"
        )
        // The replace runs on every onCreate, including recreation, so any restored fragment is
        // swapped for a new one built with freshly resolved arguments.
        val fragment = RTCommunicationListsFragment()
        fragment.arguments = bundle
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.RTh_fragment_container, fragment)
        transaction.commit()
        Log.d("TAG", "onCreate() RTCommunicationActivity")
    }





    /**
     * Only the home item triggers an action, and it is routed to onBackPressed. Every other item
     * is still reported as handled, because the method always returns true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }
}
