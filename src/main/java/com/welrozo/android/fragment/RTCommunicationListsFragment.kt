/*
 * Shows a teacher's homework list for the class, division and subject passed in the fragment
 * arguments, and lets the user open filter and sort sheets, add homework, or open a homework's
 * submissions. onCreate builds the session manager and the view model. onCreateView reads the
 * arguments, resets the session preview flag to 0 and calls communicationList, which requests the
 * list and observes the view model's LiveData to fill the RecyclerView or show a "List not Found"
 * message. onResume reloads only when that flag reads 2. Each row is bound by the inner adapter's
 * holder, which formats dates, computes remaining students and, on its button, swaps in a
 * submission fragment carrying the IDs.
 */
package com.welrozo.android.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.gyangangaacademy.R
import com.welrozo.android.activity.RTBaseActivity
import com.welrozo.android.activity.RTCommunicationActivity
import com.welrozo.android.activity.RTHomeworkActivity
import com.welrozo.android.activity.RTInjection
import com.welrozo.android.exceptions.NoNetworkException
import com.welrozo.android.models.RTcomHomeworklistModel
import com.welrozo.android.util.GetDateDayCurrentWeek
import com.welrozo.android.util.Log
import com.welrozo.android.util.NetworkStatus
import com.welrozo.android.util.RTSessionManager
import com.welrozo.android.viewmodel.RTCommunicationViewModel

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class RTCommunicationListsFragment : BaseFragment() {

    private lateinit var notFontlistTXT: TextView
    var networkStatus: NetworkStatus? = null
    var sessionManager: RTSessionManager? = null
    /**
     * Starts empty in onCreate and is replaced wholesale by each list the observer receives; the
     * adapter is built around that same instance.
     */
    private lateinit var homeworkModelList: ArrayList<RTcomHomeworklistModel>
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var rtCommViewModel: RTCommunicationViewModel
    private lateinit var rtComHomwworkListAdapter: RTComHomwworkListAdapter
    private var mCommActivity: RTCommunicationActivity? = null

    private lateinit var submissionlistId: RecyclerView
    /**
     * Stays 0 when the "ClassId" argument is missing; communicationList treats classId and divId
     * both being 0 as "nothing to load".
     */
    private var classId: Int = 0

    private var divId: Int = 0
    private var subjectId: Int = 0

    /**
     * The view model is scoped to this fragment through the factory from RTInjection, so it
     * survives view recreation while the fragment lives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(RTBaseActivity.TAG, "onCreate() RTCommunicationListsFragment")
        sessionManager = RTSessionManager(this.context)
        rtCommViewModel =
                ViewModelProviders.of(
                        this, RTInjection.provideViewModelFactory(
                        this.activity
                )
                ).get(RTCommunicationViewModel::class.java)
        homeworkModelList = ArrayList()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        Log.d(RTBaseActivity.TAG, "onCreateView() RTCommunicationListsFragment")
        val view = inflater.inflate(R.layout.rtcommunication_list_fragment, container, false)
        val addnewhomeworkFab = view.findViewById<FloatingActionButton>(R.id.add_new_homework_fab)
        submissionlistId = view.findViewById(R.id.submissionlistId)
        val homeworkListProgressBar = view.findViewById<ProgressBar>(R.id.homeworkListProgressBar)

        val filterLayoutId: LinearLayout = view.findViewById(R.id.filterLayoutId)
        val filterLayoutsort: LinearLayout = view.findViewById(R.id.sortLayoutId)
        filterLayoutId.setOnClickListener { FilterDialog() }
        filterLayoutsort.setOnClickListener { SortDialog() }
        notFontlistTXT = view.findViewById(R.id.noteMaeege)
        homeworkListProgressBar.visibility = View.VISIBLE

        (this.activity as RTCommunicationActivity?)?.supportActionBar?.title = "Homework"
        // Argument keys are case-sensitive: "divisionId", "ClassId" and "SubjectId" here, while
        // the bundle built for the submission screen writes "classId", so both spellings are in
        // use.
        divId = requireArguments().getInt("divisionId", 0)
        classId = requireArguments().getInt("ClassId", 0)
        subjectId = requireArguments().getInt("SubjectId", 0)

        networkStatus = NetworkStatus(this.activity)

        Log.e(this.getTag(), "Classid=" + classId + "," + "divId=" + divId + "," + "SubjectId=" + subjectId)
        // Zeroing the flag means the first onResume after creation does not load a second time; a
        // reload happens on a later resume only if the flag has been set to 2 in the meantime.
        sessionManager!!.changedImagePreviewFlagId = 0
        // LiveData delivers to an observer only once its lifecycle owner is started, so
        // requireView inside the observer callback already has a view even though this call comes
        // before the view is returned.
        communicationList()

        addnewhomeworkFab.setOnClickListener {
            val addNewHomeworkIntent =
                    Intent(this.activity, RTHomeworkActivity::class.java)
            // DATE and DAY are copied from this fragment's arguments as they are; missing keys are
            // passed on as null extras.
            addNewHomeworkIntent.putExtra("DATE", requireArguments().getString("DATE"))
            addNewHomeworkIntent.putExtra("DAY", requireArguments().getString("DAY"))
            startActivity(addNewHomeworkIntent)
        }


        mCommActivity = this.activity as RTCommunicationActivity
        return view
    }

    /**
     * Each call builds a new sheet; tapping a tab gives it the "#FFFFFF" background, gives the
     * other tab "#E1E1E1", and shows only that tab's layout. Nothing chosen in the sheet is read
     * back here.
     */
    fun FilterDialog() {
        val dialog = BottomSheetDialog(requireContext())
        // The window feature has to be requested before setContentView, as Android rejects feature
        // requests once content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.filter_layout)
        // Dialog.findViewById returns null when the layout lacks an id, hence the ?. calls and
        // null checks below.
        val classTxt = dialog.findViewById<TextView>(R.id.ClassTxtId)
        val subjectTxt = dialog.findViewById<TextView>(R.id.SubjectTxtId)
        val classLayout = dialog.findViewById<LinearLayout>(R.id.class_layout)
        val subjectLayout = dialog.findViewById<LinearLayout>(R.id.subject_layout)
        classTxt?.setOnClickListener {
            classTxt.setBackgroundColor(Color.parseColor("#FFFFFF"))
            subjectTxt?.setBackgroundColor(Color.parseColor("#E1E1E1"))
            if (classLayout != null) {
                classLayout.visibility = View.VISIBLE
            }
            if (subjectLayout != null) {
                subjectLayout.visibility = View.GONE
            }
        }
        subjectTxt?.setOnClickListener {
            classTxt?.setBackgroundColor(Color.parseColor("#E1E1E1"))
            subjectTxt.setBackgroundColor(Color.parseColor("#FFFFFF"))
            if (classLayout != null) {
                classLayout.visibility = View.GONE
            }
            if (subjectLayout != null) {
                subjectLayout.visibility = View.VISIBLE
            }
        }
        dialog.show()
    }

    /**
     * Only inflates and shows the sort layout; no listeners are attached to its contents.
     */
    fun SortDialog() {
        val dialog = BottomSheetDialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.sort_layout)
        dialog.show()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Log.d("", "onAttach() Frag_1")
    }

    override fun onResume() {
        super.onResume()
        // 2 is the only value that triggers a reload; 0, set in onCreateView, leaves the current
        // list in place.
        if (sessionManager!!.changedImagePreviewFlagId == 2) {
            communicationList()
        }
    }

    @SuppressLint("FragmentLiveDataObserve")
    private fun communicationList() {
        try {
            // Only NoNetworkException is caught below, and handling it just prints the trace, so
            // the progress bar and message keep whatever state they had.
            if (networkStatus!!.isNetworkEnabled) {
                // Loading needs either ID to be non-zero: classId 5 with divId 0 still loads, but
                // both 0 sends no request, registers no observer and leaves the progress bar
                // visible.
                if (classId != 0 || divId != 0) {
                    // The last two arguments are passed as 0 and 100.
                    rtCommViewModel.getHomeworkListByTeacher(classId, divId, subjectId, 0, 100)
                    // Dropping earlier observers first keeps each onResume reload from stacking
                    // another observer that would rebuild the adapter again for every emission.
                    rtCommViewModel.homeworkListLiveData.removeObservers(viewLifecycleOwner)
                    rtCommViewModel.homeworkListLiveData.observe(
                            viewLifecycleOwner,
                            Observer { list ->
                                homeworkModelList = list as ArrayList<RTcomHomeworklistModel>
                                // A non-empty list gets a new layout manager and a new adapter on
                                // every emission instead of updating the old adapter.
                                if (homeworkModelList.size > 0) {
                                    val homeworkListProgressBar =
                                            requireView().findViewById<ProgressBar>(R.id.homeworkListProgressBar)
                                    homeworkListProgressBar.visibility = View.GONE

                                    linearLayoutManager =
                                            LinearLayoutManager(activity)
                                    submissionlistId.layoutManager = linearLayoutManager
                                    rtComHomwworkListAdapter =
                                            RTComHomwworkListAdapter(
                                                    homeworkModelList
                                            )
                                    submissionlistId.adapter = rtComHomwworkListAdapter

                                } else {
                                    // On an empty list the RecyclerView keeps any adapter set by
                                    // an earlier emission, so old rows can stay visible under the
                                    // message.
                                    Toast.makeText(
                                            context,
                                            "List not Found",
                                            Toast.LENGTH_SHORT
                                    ).show()
                                    notFontlistTXT.visibility = View.VISIBLE
                                    val homeworkListProgressBar =
                                            requireView().findViewById<ProgressBar>(R.id.homeworkListProgressBar)
                                    homeworkListProgressBar.visibility = View.GONE
                                }
                            }
                    )
                }
            } else {
                Toast.makeText(
                        context,
                        getString(R.string.network_un_reachable_message),
                        Toast.LENGTH_SHORT
                ).show()
                // Offline, the message view is shown and its text is set to the same string the
                // empty-list case toasts.
                notFontlistTXT.visibility = View.VISIBLE
                // This runs from onCreateView too, before requireView() has the view.
                val homeworkListProgressBar =
                        notFontlistTXT.rootView.findViewById<ProgressBar>(R.id.homeworkListProgressBar)
                homeworkListProgressBar.visibility = View.GONE
                notFontlistTXT.text = "List not Found"
            }
        } catch (e: NoNetworkException) {
            e.printStackTrace()
        }
    }

    /**
     * Inner so each holder can read the fragment's arguments and view when binding and when its
     * button is tapped.
     */
    inner class RTComHomwworkListAdapter(private val homeworkModelList: ArrayList<RTcomHomeworklistModel>) :
            RecyclerView.Adapter<RTComHomwworkListAdapter.HomeworViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeworViewHolder {
            val inflatedView = parent.inflate(
                    R.layout.row_comminication_list,
                    false
            )
            return HomeworViewHolder(
                    inflatedView
            )
        }

        /**
         * attachToRoot defaults to false because RecyclerView attaches row views itself; the
         * parent is still passed so the row's layout params are resolved against it.
         */
        fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
            return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
        }

        override fun getItemCount(): Int {
            return homeworkModelList.size
        }

        override fun onBindViewHolder(holder: HomeworViewHolder, position: Int) {
            holder.bindView(homeworkModelList[position])
        }

        /**
         * The holder looks up its row views once at construction; bindView then only fills text
         * and sets the button's listener.
         */
        inner class HomeworViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            private lateinit var homeworkModelList: RTcomHomeworklistModel
            private var view: View = v
            private val idHWTitle: TextView = view.findViewById(R.id.id_hm_title)
            var classTv: TextView = view.findViewById(R.id.class_tv)
            var dayTv: TextView = view.findViewById(R.id.day_tv)
            var subjectTv: TextView = view.findViewById(R.id.subject_tv)
            private val idHmDay: TextView = view.findViewById(R.id.id_hm_day)
            var totalId: TextView = view.findViewById(R.id.total_id)
            var received_id: TextView = view.findViewById(R.id.received_id)
            var remaining_id: TextView = view.findViewById(R.id.remaining_id)
            var lastdateof_submission: TextView = view.findViewById(R.id.lastdateof_submission)
            var checkSubmission: Button = view.findViewById(R.id.checkSubmission)
            /**
             * Every bind hides the fragment's progress bar again, so it is hidden as soon as any
             * row appears.
             */
            fun bindView(homeworkModelList: RTcomHomeworklistModel) {
                this.homeworkModelList = homeworkModelList
                val homeworkListProgressBar =
                        this@RTCommunicationListsFragment.requireView()
                                .findViewById<ProgressBar>(R.id.homeworkListProgressBar)
                homeworkListProgressBar.visibility = View.GONE
                // Dates are shown as day/month/year; Locale.US keeps the digits and separators
                // fixed whatever the device language.
                val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.US)
                val sendDate = homeworkModelList.fromDate
                if (homeworkModelList.dueDate != null) {
                    val dueDate = sdf.format(homeworkModelList.dueDate!!)
                    lastdateof_submission.text = "Last Date Of Submission:$dueDate"
                } else {
                    lastdateof_submission.text = "Last Date Of Submission:NA"
                }
                // The remaining count is total minus submitted, done in Long: 40 students with 28
                // submitted shows 40, 28 and 12.
                val studentcount = homeworkModelList.studentcount!!.toLong()
                val studentsubmitted = homeworkModelList.studentsubmitted!! * 1L
                val remaining_student = studentcount - studentsubmitted
                idHWTitle.text = homeworkModelList.communicationName
                subjectTv.text = homeworkModelList.subjectName.toString()
                idHmDay.text = "Send Date:" + sdf.format(sendDate)
                totalId.text = homeworkModelList.studentcount.toString()
                received_id.text = homeworkModelList.studentsubmitted.toString()
                remaining_id.text = remaining_student.toString()

                // getString gives null for a missing key and toString turns that into the text
                // "null"; with ClassName "8" and Div "B" the row reads "Class 8(B)".
                val CLASS_NAME = requireArguments().getString("ClassName").toString()
                val DIV_NAME = requireArguments().getString("Div").toString()
                classTv.text = "Class $CLASS_NAME($DIV_NAME)"

                val calendar = Calendar.getInstance()
                try {
                    // Formatting and parsing back drops the time of day, leaving midnight of the
                    // send date in the default time zone; if parsing fails the calendar keeps the
                    // current time.
                    val date = sdf.parse(sdf.format(sendDate))
                    calendar.time = date
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); that number is what
                // getStringDay receives.
                val dayofweek = calendar[Calendar.DAY_OF_WEEK]
                dayTv.text = GetDateDayCurrentWeek.getStringDay(dayofweek)
                Log.e("txt", "day" + GetDateDayCurrentWeek.getStringDay(dayofweek))
                // The listener captures the model bound at this point, so a recycled holder's
                // button always opens the homework it currently shows.
                checkSubmission.setOnClickListener {

                    val bundle = Bundle()
                    bundle.putString("HomeworkTitle", homeworkModelList.communicationName)
                    bundle.putInt(
                            "teacherID",
                            this@RTCommunicationListsFragment.requireArguments().getInt("teacherID", 0)
                    )
                    bundle.putInt(
                            "classId",
                            this@RTCommunicationListsFragment.requireArguments().getInt("ClassId", 0)
                    )
                    bundle.putInt(
                            "divisionId",
                            this@RTCommunicationListsFragment.requireArguments().getInt("divisionId", 0)
                    )
                    bundle.putInt(
                            "SubjectId",
                            this@RTCommunicationListsFragment.requireArguments().getInt("SubjectId", 0)
                    )
                    // CommunicationId is the only value taken from the row; the other IDs are
                    // copied from this fragment's arguments.
                    bundle.putInt("CommunicationId", homeworkModelList.communicationId as Int)

                    val fragment: Fragment = RTCommunicationSubmissionFragment()
                    fragment.arguments = bundle
                    val ft =
                            (this@RTCommunicationListsFragment.context as RTCommunicationActivity)
                                    .supportFragmentManager
                    // Replacing the container and adding to the back stack lets Back return here;
                    // this list reloads on that resume only if the flag then reads 2.
                    ft.beginTransaction()
                            .setReorderingAllowed(true)
                            .replace(R.id.RTh_fragment_container, fragment, "commcheckFrag")
                            .addToBackStack(null)
                            .commit()
                }
            }

        }

    }
}
