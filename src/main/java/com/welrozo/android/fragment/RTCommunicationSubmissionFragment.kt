/*
 * Shows the students for one communication in two lists, those who submitted and those who did
 * not, and lets the user set accepted or rejected states and tick rows for a notice. onCreate
 * builds the view model. onCreateView reads the ids from the arguments, binds the views in init,
 * wires the listeners, attaches both adapters and calls submittedList. submittedList asks the view
 * model for the rows and splits each update into getsubmitedList and getNotsubmitedList. Both
 * adapters read those two list instances directly, so they are cleared and refilled in place and
 * never replaced. init must run before anything that touches the lateinit views.
 */
package com.welrozo.android.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyangangaacademy.R
import com.welrozo.android.activity.RTCommunicationActivity
import com.welrozo.android.activity.RTInjection
import com.welrozo.android.exceptions.NoNetworkException
import com.welrozo.android.models.CommunicationSubModel
import com.welrozo.android.models.MediaList
import com.welrozo.android.util.NetworkStatus
import com.welrozo.android.util.RTSessionManager
import com.welrozo.android.viewmodel.RTCommunicationViewModel

import java.text.SimpleDateFormat
import java.util.Locale

class RTCommunicationSubmissionFragment : BaseFragment() {
    /**
     * Filled in onCreateView with the same keys and values just read from the arguments.
     */
    var bundle: Bundle? = null
    /**
     * The two master boxes for all submitted rows; checking one clears the other.
     */
    lateinit var acceptAllCB: CheckBox
    lateinit var rejectAllCB: CheckBox
    /**
     * Nullable, but set in init and then used with !!, so it must not be touched before init runs.
     */
    var noticeCheckBox: CheckBox? = null
    private lateinit var mContext: Context
    /**
     * These ids stay 0 until onCreateView reads them; submittedList sends them to the view model.
     */
    private var divisionId: Int = 0
    private var classId: Int = 0
    private var subjectId:Int = 0
    private var homeworkTitle: String = ""

    lateinit var updatingListProgress: LinearLayout
    private lateinit var studentSubmitedList: RecyclerView
    private lateinit var sumbmitedAdapter: RTComSubmitedAdapter
    private var communicationId: Int = 0
    lateinit var sendStatusButton: Button
    private lateinit var showSubmitedListicon: ImageView
    private lateinit var hideSubmitedListicon: ImageView
    private lateinit var submitedListLayout: LinearLayout
    private lateinit var submittedListHead: LinearLayout
    private lateinit var submittedProgressbar: ProgressBar
    private lateinit var showNotsubmitedListicon: ImageView
    private lateinit var hideNotsubmitedListicon: ImageView
    private lateinit var notsubmitedListLayout: LinearLayout
    private lateinit var notSubmittedListHead: LinearLayout
    private lateinit var notSubmittedProgressbar: ProgressBar

    private lateinit var textmessg: TextView
    private lateinit var textmessgnotsubmitted: TextView

    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var notSubmitedhwlist: RecyclerView
    private lateinit var notSumbmitedAdapter: RTComNotSubmitedAdapter
    private var progressDialog: ProgressDialog? = null
    var networkStatus: NetworkStatus? = null
    /**
     * Both lists are rebuilt from row statuses on each send press and hold communicationResponseId
     * values, not row positions.
     */
    val acceptList: ArrayList<Int> = ArrayList()
    val rejectList: ArrayList<Int> = ArrayList()
    /**
     * Every media item bound in a status grid is appended here.
     */
    var statusMediaList: ArrayList<MediaList> = ArrayList()
    /**
     * Rewritten on every getItemCount call of the not-submitted adapter.
     */
    private var listSize = 0
    internal var teacherID = 0


    private var flagForStatus = 0
    private var getcommunicationSubModelList = ArrayList<CommunicationSubModel>()
    /**
     * This instance and the next are handed to the adapters, so they must be cleared and refilled,
     * never reassigned.
     */
    private var getsubmitedList = ArrayList<CommunicationSubModel>()
    private var getNotsubmitedList = ArrayList<CommunicationSubModel>()

    var sessionManager: RTSessionManager? = null
    internal lateinit var mRTCommViewModel: RTCommunicationViewModel



    /**
     * The view model is scoped to this fragment and built through the factory from RTInjection.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sessionManager = RTSessionManager(context)
        networkStatus = NetworkStatus(activity)
        mRTCommViewModel =
            ViewModelProviders.of(
                this,
                RTInjection.provideViewModelFactory(activity)
            )
                .get(RTCommunicationViewModel::class.java)
        getcommunicationSubModelList = ArrayList()

    }


    /**
     * Argument keys are case-sensitive; "SubjectId" and "CommunicationId" are capitalised, unlike
     * the other ids.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view: View =
            inflater.inflate(R.layout.fragment_rtcommunication_submission, container, false)
        // Must come first, because the listener and adapter setup below read the lateinit views
        // that init assigns.
        init(view)
        // If the key is missing, getString returns null and toString turns it into the text
        // "null". requireArguments throws if the fragment has no arguments.
        homeworkTitle = requireArguments().getString("HomeworkTitle").toString()
        if ((activity as RTCommunicationActivity?)?.supportActionBar != null){
            (activity as RTCommunicationActivity?)?.supportActionBar!!.setTitle(homeworkTitle)
        }
        // getInt returns 0 for any missing key.
        teacherID = requireArguments().getInt("teacherID")
        divisionId = requireArguments().getInt("divisionId")
        classId = requireArguments().getInt("classId")
        subjectId= requireArguments().getInt("SubjectId")
        communicationId = requireArguments().getInt("CommunicationId")
        Log.e("Homework","teacherID="+teacherID+"classId="+classId+"divisionId="+divisionId+"SubjectId="+ subjectId+"CommunicationId="+communicationId)
        bundle = Bundle()
        bundle!!.putString("HomeworkTitle", homeworkTitle)
        bundle!!.putInt("teacherID", teacherID)
        bundle!!.putInt("classId", classId)
        bundle!!.putInt("divisionId", divisionId)
        bundle!!.putInt("SubjectId", subjectId)
        bundle!!.putInt("CommunicationId", communicationId)




        acceptallRejectAllBox()
        onclickButton()

        // Each RecyclerView gets its own LayoutManager, since one instance cannot be attached to
        // two RecyclerViews at once.
        linearLayoutManager = LinearLayoutManager(activity)
        studentSubmitedList.layoutManager = linearLayoutManager
        // Given the same list instance that submittedList clears and refills, so
        // notifyDataSetChanged is enough to show new data.
        sumbmitedAdapter =
            RTComSubmitedAdapter(
                requireContext(),
                getsubmitedList
            )
        studentSubmitedList.adapter = sumbmitedAdapter

        linearLayoutManager = LinearLayoutManager(activity)
        notSubmitedhwlist.layoutManager = linearLayoutManager
        notSumbmitedAdapter =
            RTComNotSubmitedAdapter(
                getNotsubmitedList
            )
        notSubmitedhwlist.adapter = notSumbmitedAdapter
        // Starts the load; the lists stay empty until the first LiveData update arrives.
        submittedList()
        return view
    }

    /**
     * The network is checked once, when the view is created. If it is off, the user sees a toast
     * and no listener below is attached, so the boxes and send button do nothing for the life of
     * this view. If the check throws NoNetworkException, the same happens and the trace is
     * printed.
     */
    private fun acceptallRejectAllBox() {
        try {
            if (networkStatus!!.isNetworkEnabled()) {
                noticeCheckBox!!.setOnClickListener {
                    // This loop updates the not-submitted rows, then refreshes their adapter.
                    // Each row's checkbox is then drawn from its own model's sendNoticeCheckBox.
                    for (model in getNotsubmitedList) {
                        model.sendNoticeCheckBox =
                            noticeCheckBox?.isChecked
                    }
                    notSumbmitedAdapter.notifyDataSetChanged()
                }
                // Checking sets every submitted row to ACCEPTED. Unchecking sets every row back to
                // SUBMITTED, including rows that were rejected one by one. For example, statuses
                // ACCEPTED and REJECTED both become SUBMITTED. Clearing rejectAllCB and the
                // refresh both sit inside the loop, so with no submitted rows neither one runs.
                acceptAllCB.setOnClickListener {
                    for (model in getsubmitedList) {
                        if (acceptAllCB.isChecked) {
                            model.status = "ACCEPTED"
                            rejectAllCB.isChecked = false

                        } else {
                            model.status = "SUBMITTED"
                        }
                        sumbmitedAdapter.notifyDataSetChanged()
                    }
                }

                // Mirrors the accept-all handler, with REJECTED in place of ACCEPTED and
                // acceptAllCB cleared.
                rejectAllCB.setOnClickListener {
                    for (model in getsubmitedList) {
                        if (rejectAllCB.isChecked) {
                            model.status = "REJECTED"
                            acceptAllCB.isChecked = false

                        } else {
                            model.status = "SUBMITTED"
                        }
                        sumbmitedAdapter.notifyDataSetChanged()
                    }
                }
                // Only ACCEPTED and REJECTED rows are collected, and SUBMITTED rows go in neither
                // list. For example, statuses ACCEPTED, SUBMITTED, REJECTED with response ids 11,
                // 12, 13 give acceptList [11] and rejectList [13]. A collected row must have a
                // non-null communicationResponseId because of the !!.
                sendStatusButton.setOnClickListener {
                    acceptList.clear()
                    rejectList.clear()
                    for (model in getsubmitedList) {
                        if (model.status == "ACCEPTED") {
                            acceptList.add(model.communicationResponseId!!)
                        } else if (model.status == "REJECTED") {
                            rejectList.add(model.communicationResponseId!!)
                        }
                    }

                    // If no row is marked, no dialog opens and the user sees a toast instead.
                    if (acceptList.size > 0 || rejectList.size > 0) {
                        callAcceptReject()
                    } else {
                        Toast.makeText(context, getString(R.string.do_someaction), Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            } else {
                Toast.makeText(
                    context,
                    getString(R.string.network_un_reachable_message),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: NoNetworkException) {
            e.printStackTrace()
        }
    }

    /**
     * The host must be an RTCommunicationActivity, or the cast throws. setCancelable(false) keeps
     * the back key from closing it, so only the button listeners can end it. The transparent
     * window background lets the layout's own shape show.
     */
    private fun showDialog() {
        val context = context as RTCommunicationActivity
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.send_notice_dialog_layout)

        val cancel = dialog.findViewById<Button>(R.id.cancel_btn_id)
        val send = dialog.findViewById<TextView>(R.id.send_btn_id)
        cancel.setOnClickListener(DialogDismissFirstListener(dialog))
        send.setOnClickListener(DialogDismissSecondListener(dialog))
        dialog.show()
    }


    /**
     * Built the same way as showDialog, but with the call layout and the call listener classes.
     */
    fun showCallDialog() {
        val context = context as RTCommunicationActivity
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.call_dialog_layout)

        val cancel = dialog.findViewById<Button>(R.id.cancel_btn_id)
        val send = dialog.findViewById<TextView>(R.id.send_btn_id)
        cancel.setOnClickListener(CallDialogDismissFirstListener(dialog))
        send.setOnClickListener(CallDialogDismissSecondListener(dialog))
        dialog.show()
    }


    /**
     * The flag is only read here, never reset, so every resume reloads while it stays 1.
     */
    override fun onResume() {
        super.onResume()
        // Reload the lists when the session flags a changed image preview
        if(sessionManager!!.changedImagePreviewFlagId==1) {
           submittedList()
        }
    }


    /**
     * Each call sends a new request, then swaps in a fresh observer. That way a repeated call,
     * such as from onResume, does not stack extra observers.
     */
    fun submittedList() {


            mRTCommViewModel.getCheckSubmissionDetail(classId,divisionId, subjectId, communicationId)
            // The observer is bound to the view lifecycle, so it stops delivering once the view is
            // destroyed. The previous call's observer is dropped, so each update builds the lists
            // once.
            mRTCommViewModel.communicationSubLiveData.removeObservers(viewLifecycleOwner)
            mRTCommViewModel.communicationSubLiveData.observe(viewLifecycleOwner, Observer {
                // Cleared in place because both adapters hold these exact instances.
                getsubmitedList.clear()
                getNotsubmitedList.clear()

                for(i in 0 until it.size){
                    // Only these three statuses count as submitted; any other value, null
                    // included, puts the row in the not-submitted list. For example, statuses
                    // SUBMITTED, PENDING and REJECTED give two submitted rows and one
                    // not-submitted row.
                    if(it[i].status == "ACCEPTED" || it[i].status == "SUBMITTED" || it[i].status == "REJECTED"){
                        getsubmitedList.add(it[i])
                    }else{
                        getNotsubmitedList.add(it[i])
                    }
                }

                // When some rows are submitted, the empty message is hidden and the header, list
                // and send button are shown. Otherwise all of these are hidden and the empty
                // message is shown.
                if (getsubmitedList.size>0) {
                    textmessgnotsubmitted.visibility = View.GONE
                    sendStatusButton.visibility = View.VISIBLE
                    submittedListHead.visibility = View.VISIBLE
                    studentSubmitedList.visibility = View.VISIBLE

                } else {
                    submittedListHead.visibility = View.GONE
                    updatingListProgress.visibility = View.GONE
                    textmessgnotsubmitted.visibility = View.VISIBLE
                    sendStatusButton.visibility = View.GONE
                    studentSubmitedList.visibility = View.GONE
                    textmessgnotsubmitted.visibility = View.VISIBLE
                }

                // An empty not-submitted list hides the progress bars and the updating progress, but
                // leaves its own header hidden; the toast says so only when no row came at all.
                if (getNotsubmitedList.size> 0) {
                    hideProgress()
                } else {
                    if (getsubmitedList.isEmpty()) Toast.makeText(context, "List not Found", Toast.LENGTH_SHORT).show()
                    submittedProgressbar.visibility = View.GONE
                    notSubmittedProgressbar.visibility = View.GONE
                    updatingListProgress.visibility = View.GONE
                }

                // Both adapters are refreshed after the split, so each list is drawn from its new
                // contents.
                sumbmitedAdapter.notifyDataSetChanged()
                notSumbmitedAdapter.notifyDataSetChanged()
            })

    }

    /**
     * Also shows the not-submitted header, which is why it runs only when that list has rows.
     */
    private fun hideProgress() {
        submittedProgressbar.visibility = View.GONE
        notSubmittedProgressbar.visibility = View.GONE
        notSubmittedListHead.visibility = View.VISIBLE

    }

    /**
     * The two sections behave like an accordion. Each of the four icons opens one section and
     * closes the other, and sets the icons to match. After any click, exactly one section is open.
     */
    private fun onclickButton() {

        showSubmitedListicon.setOnClickListener {
            submitedListLayout.visibility = View.VISIBLE
            hideSubmitedListicon.visibility = View.VISIBLE
            showSubmitedListicon.visibility = View.GONE
            notsubmitedListLayout.visibility = View.GONE
            hideNotsubmitedListicon.visibility = View.GONE
            showNotsubmitedListicon.visibility = View.VISIBLE

        }


        hideSubmitedListicon.setOnClickListener {
            submitedListLayout.visibility = View.GONE
            hideSubmitedListicon.visibility = View.GONE
            showSubmitedListicon.visibility = View.VISIBLE
            notsubmitedListLayout.visibility = View.VISIBLE
            hideNotsubmitedListicon.visibility = View.VISIBLE
            showNotsubmitedListicon.visibility = View.GONE
        }

        showNotsubmitedListicon.setOnClickListener {
            showNotsubmitedListicon.visibility = View.GONE
            notsubmitedListLayout.visibility = View.VISIBLE
            hideNotsubmitedListicon.visibility = View.VISIBLE
            showSubmitedListicon.visibility = View.VISIBLE
            submitedListLayout.visibility = View.GONE
            hideSubmitedListicon.visibility = View.GONE
        }

        hideNotsubmitedListicon.setOnClickListener {
            hideNotsubmitedListicon.visibility = View.GONE
            notsubmitedListLayout.visibility = View.GONE
            showNotsubmitedListicon.visibility = View.VISIBLE
            submitedListLayout.visibility = View.VISIBLE
            hideSubmitedListicon.visibility = View.VISIBLE
            showSubmitedListicon.visibility = View.GONE
        }

    }

    /**
     * Every view id must exist in fragment_rtcommunication_submission, or the lateinit fields stay
     * unset.
     */
    fun init(root: View) {
        studentSubmitedList = root.findViewById(R.id.student_submited_list)
        sendStatusButton = root.findViewById(R.id.sendStatusButton)
        notSubmitedhwlist = root.findViewById(R.id.notSubmitedhwlist)
        showSubmitedListicon = root.findViewById(R.id.show_submitedList)
        acceptAllCB = root.findViewById(R.id.acceptAll)
        rejectAllCB = root.findViewById(R.id.rejectAll)
        textmessg = root.findViewById(R.id.textmessg)
        updatingListProgress = root.findViewById(R.id.updatingListProgress)
        textmessgnotsubmitted = root.findViewById(R.id.textmessgnotsubmitted)
        noticeCheckBox = root.findViewById<CheckBox>(R.id.NoticeCheckBox)
        hideSubmitedListicon = root.findViewById(R.id.hide_submitedList)
        submitedListLayout = root.findViewById(R.id.submited_listLayout)
        notSubmittedListHead = root.findViewById(R.id.not_submittedListHead)
        submittedListHead = root.findViewById(R.id.submittedListHead)
        notSubmittedProgressbar = root.findViewById(R.id.notSubmittedProgressbar)
        submittedProgressbar = root.findViewById(R.id.submittedProgressbar)
        showNotsubmitedListicon = root.findViewById(R.id.show_notsubmitedList)
        hideNotsubmitedListicon = root.findViewById(R.id.hide_notsubmitedList)
        notsubmitedListLayout = root.findViewById(R.id.notsubmited_listLayout)

    }










    /**
     * Asks for confirmation before anything is sent. Cancel shows the send button again and hides
     * the submitted progress bar. Yes goes to AcceptRejectClickListener with this fragment, and
     * acceptList and rejectList are left filled for it.
     */
    private fun callAcceptReject() {
        val alertDialogBuilder = AlertDialog.Builder(context)
        alertDialogBuilder.setMessage("Do you want to Update?").setTitle("Update")
        alertDialogBuilder.setNegativeButton(
            R.string.cancel,
            DialogInterface.OnClickListener { di, i ->
                sendStatusButton.visibility = View.VISIBLE
                submittedProgressbar.visibility = View.GONE
                di.dismiss()
            })
        alertDialogBuilder.setPositiveButton("yes", AcceptRejectClickListener(this))
        alertDialogBuilder.show()

    }

    /**
     * An inner class, so it reads the fragment's fields directly. It binds from getsubmitedList,
     * which is the same instance passed in as submittedList.
     */
    inner class RTComSubmitedAdapter(
        val context: Context,
        private var submittedList: ArrayList<CommunicationSubModel>
    ) : RecyclerView.Adapter<RTComSubmitedAdapter.ViewHolder>() {
        val fragment = this@RTCommunicationSubmissionFragment
        var flag = 1
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = getsubmitedList[position]
            // Serial numbers start at 1.
            holder.serialNumber.text = (position + 1).toString()
            holder.bindView(model)
            // Binding any row hides the loading indicators, so they go away as soon as the first
            // row is drawn.
            notSubmittedProgressbar.visibility = View.GONE
            updatingListProgress.visibility = View.GONE


            // submittedList lets only these three statuses into this list, so every row sets both
            // boxes and a recycled holder never keeps its old ticks.
            if (model.status == "ACCEPTED") {
                (holder.acceptCheckBoxId).isChecked = true
                (holder.rejectCheckBoxId).isChecked = false
            } else if (model.status == "REJECTED") {
                (holder.acceptCheckBoxId).isChecked = false
                (holder.rejectCheckBoxId).isChecked = true
            } else if (model.status == "SUBMITTED") {
                (holder.acceptCheckBoxId).isChecked = false
                (holder.rejectCheckBoxId).isChecked = false
            }

            // Listeners are replaced on every bind, so they always capture the current holder and
            // model.
            holder.acceptCheckBoxId.setOnClickListener(AcceptClickListener(this, holder, model))
            holder.rejectCheckBoxId.setOnClickListener(RejectClickListener(this, holder, model))
            holder.callButton.setOnClickListener(ShowCallDialogClickListener(this))

        }

        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val adapter = this@RTComSubmitedAdapter
            private var view: View = v
            lateinit var callButton: FrameLayout
            lateinit var serialNumber: TextView
            private lateinit var studentName: TextView
            lateinit var acceptCheckBoxId: CheckBox
            lateinit var rejectCheckBoxId: CheckBox
            private lateinit var dateSub: TextView
            private lateinit var imagesStatusGridId: RecyclerView
            lateinit var submission: CommunicationSubModel

            init {
                callButton = view.findViewById(R.id.callButton)
                serialNumber = view.findViewById(R.id.serialNumber)
                studentName = view.findViewById(R.id.student_Name)
                acceptCheckBoxId = view.findViewById(R.id.acceptCheckBoxId)
                rejectCheckBoxId = view.findViewById(R.id.rejectCheckBoxId)
                dateSub = view.findViewById(R.id.dateSub)
                imagesStatusGridId = view.findViewById(R.id.imagesStatusGridId)
            }

            /**
             * Also stores the row model on the holder so later code can reach it.
             */
            fun bindView(submission: CommunicationSubModel) {
                this.submission = submission
                studentName.text = submission.studentName.toString()
                // Dates are shown as day/month/year with two-digit day and month, using US locale
                // rules.
                val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.US)
                dateSub.text = sdf.format(submission.createdDate)
                // The media grid has two columns. The adapter context must be an
                // RTCommunicationActivity, or the cast throws.
                imagesStatusGridId.layoutManager = GridLayoutManager(this@RTComSubmitedAdapter.context as RTCommunicationActivity, 2)
                val galaryObj = submission.galaryObj
                // A row without a gallery or media list shows no media.
                val medList = galaryObj?.mediaList as? ArrayList<MediaList> ?: ArrayList()
                val adapter = RTComStatusSubmitedAdapter(medList)
                imagesStatusGridId.adapter = adapter
               Log.e("status","medlist=="+submission.galaryObj?.mediaList.toString())
                callButton.setOnClickListener(ShowCallDialogClickListener(this@RTComSubmitedAdapter))
            }

            /**
             * Shows one tick or cross per media item in a row's grid.
             */
            inner class RTComStatusSubmitedAdapter(private val getStatusmediaList: ArrayList<MediaList>) :
                RecyclerView.Adapter<RTComStatusSubmitedAdapter.StatusSubmitedViewHolder>() {
                val viewHolder = this@ViewHolder
                override fun onBindViewHolder(holder: StatusSubmitedViewHolder, position: Int) {
                    val mediaList = getStatusmediaList[position]
                    holder.bindView(mediaList)
                    // This runs on every bind, so scrolling an item back into view appends it to
                    // statusMediaList again.
                    statusMediaList.add(mediaList)
                    holder.itemView.setOnClickListener(StatusMediaClickListener(this))
                }

                override fun getItemCount(): Int {
                    return getStatusmediaList.size
                }

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatusSubmitedViewHolder {
                    val view: View = parent.inflate(R.layout.row_tick_by_status, false)
                    return StatusSubmitedViewHolder(view)
                }

                /**
                 * Inside the extension, context resolves to the parent ViewGroup's context, since
                 * the extension receiver is the nearest implicit this. attachToRoot stays false so
                 * the RecyclerView adds the row itself.
                 */
                fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
                    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
                }

                inner class StatusSubmitedViewHolder(v: View) : RecyclerView.ViewHolder(v) {
                    private lateinit var view: View
                    private lateinit var checksub: ImageView
                    private lateinit var uncheck: ImageView
                    private var media: MediaList? = null

                    init {
                        view = v
                        checksub = view.findViewById(R.id.check)
                        uncheck = view.findViewById(R.id.Uncheck)
                    }

                    fun bindView(media: MediaList) {
                        this.media = media

                        // Only REJECTED shows the cross; any other status, null included, shows
                        // the tick.
                        if (media.status == "REJECTED") {
                            uncheck.visibility = View.VISIBLE
                            uncheck.setBackgroundResource(R.drawable.wrong)
                            checksub.visibility = View.GONE
                        }
                        else {
                            checksub.visibility = View.VISIBLE
                            checksub.setBackgroundResource(R.drawable.right)
                            uncheck.visibility = View.GONE
                        }
                    }
                }
            }
        }

        /**
         * Counts the fragment's list, the same one onBindViewHolder reads, so positions always
         * line up.
         */
        override fun getItemCount(): Int {
            return getsubmitedList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = parent.inflate(R.layout.row_comminication_submisionlayout, false)
            // Stores the adapter's context in the fragment's mContext each time a row view is
            // created.
            mContext = context
           return ViewHolder(view)
        }

        fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
            return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
        }
    }

    /**
     * The constructor parameter hides the fragment field of the same name, but onCreateView passes
     * that same instance, so both names refer to one list.
     */
    inner class RTComNotSubmitedAdapter(private var getNotsubmitedList: ArrayList<CommunicationSubModel>) :
        RecyclerView.Adapter<RTComNotSubmitedAdapter.NotSubmitViewHolder>() {
        val fragment = this@RTCommunicationSubmissionFragment
        override fun onBindViewHolder(holder: NotSubmitViewHolder, position: Int) {
            val communicationSubModel = getNotsubmitedList[position]
            holder.srNo.text = (position + 1).toString()
            holder.bindView(communicationSubModel)
            notSubmittedProgressbar.visibility = View.GONE
            updatingListProgress.visibility = View.GONE
            // sendNoticeCheckBox must be non-null for every not-submitted row, as the !! requires.
            // The notice box in the header sets it for all rows together.
            holder.sendNoticeId.isSelected = communicationSubModel.sendNoticeCheckBox!!
            holder.sendNoticeId.isChecked = communicationSubModel.sendNoticeCheckBox == true
            // Replaced on every bind, so the listener always works on the model now shown in this
            // holder.
            holder.sendNoticeId.setOnClickListener(NotSubmitedNoticeClickListener(this, holder, communicationSubModel))
        }

        /**
         * Returns the default type, so every row uses the same layout.
         */
        override fun getItemViewType(position: Int): Int {
            return super.getItemViewType(position)
        }

        override fun getItemCount(): Int {
            listSize = getNotsubmitedList.size
            return listSize
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotSubmitViewHolder {
            val view: View = parent.inflate(R.layout.row_comminication_notsubmitedlayout, false)
            return NotSubmitViewHolder(view)
        }
        fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
            return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
        }

        inner class NotSubmitViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            lateinit var srNo: TextView
            private lateinit var notSubstudentName: TextView
            private lateinit var communicationSubModel: CommunicationSubModel
            lateinit var sendNoticeId: CheckBox
            private lateinit var view: View

            init {
                view = v
                srNo = view.findViewById(R.id.sr_no)
                notSubstudentName = view.findViewById(R.id.notSubstudent_Name)
                sendNoticeId = view.findViewById(R.id.sendNoticeId)
            }

            fun bindView(communicationSubModel: CommunicationSubModel) {
                this.communicationSubModel = communicationSubModel
                notSubstudentName.text = communicationSubModel.studentName
            }
        }
    }
}
