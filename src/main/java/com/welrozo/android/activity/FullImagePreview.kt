/*
 * Shows a student's submitted homework images as a horizontal strip of thumbnails above a large
 * preview, in one of two modes picked by an intent extra. In review mode, tapping a thumbnail
 * stores its media id and status in activity fields, and the wrong button confirms and then asks
 * the view model to reject that image before reloading the list. In resubmit mode, long-pressing a
 * non-ACTIVE thumbnail leads to a camera or gallery chooser. onActivityResult turns the picked
 * image into a File, and onResume writes its path into the chosen row and marks the row REPLACE.
 * Tapping that row queues a multipart part in map, keyed by media id, and the resubmit button
 * sends each queued part and counts the replies before showing the result. Both adapters are inner
 * classes that read and write the activity's fields directly.
 */
package com.welrozo.android.activity

import com.gyangangaacademy.R
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.facebook.FacebookSdk
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.squareup.picasso.Picasso
import com.welrozo.android.exceptions.NoNetworkException
import com.welrozo.android.models.CommunicationResponceModel
import com.welrozo.android.models.MediaList
import com.welrozo.android.models.RejectHomeworkModel
import com.welrozo.android.util.NetworkStatus
import com.welrozo.android.util.RTSessionManager
import com.welrozo.android.util.SessionManager
import com.welrozo.android.viewmodel.ImagePreviewViewModel

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.Calendar

import kotlin.properties.Delegates

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import timber.log.Timber

/**
 * Call order matters here. onCreate binds views and builds the view model before checkUserFlag
 * wires a mode. When the user returns from the camera or gallery, Android delivers
 * onActivityResult before onResume, so onResume already sees the new mPhotoFile and temp values.
 */
class FullImagePreview : AppCompatActivity() {
    private lateinit var imgPreview: ImageView
    lateinit var rejectHomeworkModel: RejectHomeworkModel
    private lateinit var wrongButton: Button
    private lateinit var resubmitHomework: Button
    private lateinit var txtMassage: TextView
    private lateinit var mediaListRecyclerView: RecyclerView
    /**
     * Media id of the thumbnail last tapped in review mode. confirmDialog passes it to
     * rejectHomework together with commResponseId.
     */
    var imgMediaId = 0
    var sessionManager: RTSessionManager? = null
    private lateinit var progressBarMedia: ProgressBar
    private var imagePreviewViewModel: ImagePreviewViewModel? = null
    private var imageViewAdapter: ImageViewAdapter? = null
    lateinit var homeworkModelList: CommunicationResponceModel
    private val TAG = "ImagePreview"
    /**
     * Replacement uploads waiting to be resubmitted, keyed by media id. Tapping the same REPLACE
     * thumbnail again overwrites its earlier part instead of adding a second one, so map.size
     * equals the number of reSubmitHomework calls the resubmit button makes.
     */
    private var map = HashMap<Int, MultipartBody.Part>()
    /**
     * Rows shown by ImageViewAdapter in resubmit mode. Each emission of the submitted-homework
     * observer replaces this list, and onResume edits entries in it by the index held in mid.
     */
    var arrayList = ArrayList<MediaList>()
    private var mSessionManager: SessionManager? = null
    /**
     * Index into arrayList of the row being replaced. It is set only when the replace option is
     * chosen for a row whose mediaId is not null.
     */
    var mid = -1
    /**
     * Image file from the latest camera or gallery pick. onResume treats a non-null value as a
     * sign that a new image arrived. Tapping a REPLACE thumbnail with a media id sets it back to
     * null, so later resumes skip it.
     */
    var mPhotoFile: File? = null
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     * bottomDialogBox starts the camera and gallery codes.
     */
    private val requestTakePhoto = 1
    private val requestGalleryPhoto = 2
    private val pickFileRequestCode = 3
    var parts: List<MultipartBody.Part> = ArrayList()
    var networkStatus: NetworkStatus? = null
    /**
     * Guard read by onResume. A value of 0 means the latest picked file passed the 5000 KB check
     * and still has to be applied to a row. A value of 1 means the file was too large or has
     * already been applied, so a later resume does not apply it again.
     */
    var temp = 0
    var filepath = ""
    var bitmapPhoto: Bitmap? = null
    /**
     * Status of the thumbnail last tapped in review mode. It is set in the same click as
     * imgMediaId, so the wrong button reads it only after the imgMediaId check shows that a tap
     * has happened.
     */
    lateinit var status: String
    lateinit var info: ImageView
    private lateinit var notes: TextView
    lateinit var mediaList: MediaList
    private lateinit var syncProgressbarImgView: LinearLayout
    /**
     * Reading this before onCreate assigns it throws IllegalStateException. showMediaList and
     * confirmDialog depend on that order.
     */
    private var commResponseId by Delegates.notNull<Int>()
    /**
     * Review-mode rows. ImagePreviewAdapter reads this field directly, not the list passed to its
     * constructor. Because of that, showMediaList only has to replace this reference and call
     * notifyDataSetChanged for the new data to appear.
     */
    private var responseMediaList = ArrayList<MediaList>()
    var resStatusResubmit = ""
    /**
     * Assigned only in review mode. The showMediaList observer calls notifyDataSetChanged on it,
     * so showMediaList must run after this assignment.
     */
    private lateinit var submittedHomeworkLisAdapter: ImagePreviewAdapter
    /**
     * Indicator row shown while a reject request is pending.
     */
    private lateinit var changeStatusId: LinearLayout
    /**
     * Binds views, reads the mode and ids, and creates the view model, then enters the chosen mode
     * only when the network is reported as enabled. With no network, the views are bound but no
     * data is requested.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.image_previewfull)
        syncProgressbarImgView = findViewById(R.id.syncPregressbarImgView)
        imgPreview = findViewById(R.id.img_preview)
        wrongButton = findViewById(R.id.WrongButton)
        txtMassage = findViewById(R.id.txt_massage)
        changeStatusId=findViewById(R.id.changeStatusId)
        progressBarMedia = findViewById(R.id.progress_barMedia)
        info = findViewById(R.id.info_icon)
        notes = findViewById(R.id.notes)
        // The screen mode: 1 means resubmit mode, anything else means review mode.
        val mode: Int = intent.getIntExtra("Temp", 0)
        mediaListRecyclerView = findViewById(R.id.media_list)
        resubmitHomework = findViewById(R.id.resubmitHomework_btn)
        networkStatus = NetworkStatus(this)
        mSessionManager = SessionManager(this)
        // The communication and student ids from the session are used to fetch the submitted
        // homework in resubmit mode.
        val commResponseId = mSessionManager!!.communicationId
        val studentId = mSessionManager!!.studentId
        Log.e(TAG, "commResponseId$commResponseId")
        sessionManager = RTSessionManager(applicationContext)
        val studentNamePreview = intent.getStringExtra("studentName")
        // This overwrites the delegated field with the intent value, or 0 if the extra is missing.
        // The local commResponseId from the session is a separate value and is only
        // passed to checkUserFlag.
        this.commResponseId = intent.getIntExtra("CommunicationResponceID", 0)

        supportActionBar?.setTitle(studentNamePreview)
        // The view model is created before checkUserFlag runs, because both modes call it straight
        // away.
        imagePreviewViewModel = ViewModelProviders.of(this, RTInjection.provideViewModelFactory(this)).get(
            ImagePreviewViewModel::class.java
        )
        homeworkModelList = CommunicationResponceModel()
        rejectHomeworkModel = RejectHomeworkModel()
        try {
            // A NoNetworkException thrown anywhere in this block is only printed, leaving the
            // screen without data.
            if (networkStatus!!.isNetworkEnabled) {
                // The flag is reset to 0 on every open. confirmDialog sets it to 1 after a
                // rejection succeeds, so the flag records whether a rejection happened during this
                // visit.
                sessionManager!!.setChangedImagePreviewFlagId(0)
                checkUserFlag(commResponseId, studentId, mode)
            } else Toast.makeText(
                this,
                getString(R.string.network_un_reachable_message),Toast.LENGTH_SHORT
            )
                .show()
        } catch (e: NoNetworkException) {
            e.printStackTrace()
        }
    }

    /**
     * When mode is 1, the user replaces rejected images and resubmits them. Otherwise the images
     * are listed for marking wrong. The two modes use different adapters and buttons.
     */
    private fun checkUserFlag(commResponseId: Int, studentId: Int, mode: Int) {
        // Resubmit mode: the resubmit button is shown, the wrong button is hidden, and the
        // progress bar stays visible until the first list arrives.
        if (mode == 1) {
            resubmitHomework.visibility = View.VISIBLE
            wrongButton.visibility = View.GONE
            progressBarMedia.visibility = View.VISIBLE
            imagePreviewViewModel!!.getSubmittedHomework(
                commResponseId,
                studentId
            )
            // The request is sent before the observer is attached. LiveData hands its current
            // value to a new observer, so a reply that arrives before observe is still delivered.
            imagePreviewViewModel!!.homeworkSubListLiveDate
                .observe(this,
                    { homeworkList ->
                        progressBarMedia.visibility = View.GONE
                        // The notes are shown with every double quote removed, so a value such as
                        // "Good" (quotes included) is displayed as Good.
                        notes.text =
                            homeworkList.notes.toString().replace("\"", "")

                        // Each emission replaces arrayList and builds a new adapter, so a REPLACE
                        // edit made to the previous list does not carry over to the new one.
                        arrayList = homeworkList.galaryObj!!.mediaList as ArrayList<MediaList>
                        imageViewAdapter =
                            ImageViewAdapter(
                                this,
                                arrayList
                            )
                        mediaListRecyclerView.layoutManager =
                            LinearLayoutManager(
                                this,
                                LinearLayoutManager.HORIZONTAL,
                                false
                            )
                        mediaListRecyclerView.adapter = imageViewAdapter
                        // The info dialog must be closed with its OK button, because
                        // setCancelable(false) blocks back-press dismissal.
                        info.setOnClickListener {
                            val builder =
                                AlertDialog.Builder(this@FullImagePreview)
                            builder.setTitle(R.string.dialogTitle)
                            builder.setMessage(R.string.info_msg)
                            builder.setPositiveButton(R.string.ok) { _, _ -> }
                            val dialog = builder.create()
                            dialog.setCancelable(false)
                            dialog.show()
                        }
                        resubmitHomework.setOnClickListener {

                            // Both ids are read from the session at click time, not when the list
                            // loaded.
                            val communicationResponseId =
                                mSessionManager!!.communication_ResponseId
                            val communicationId = mSessionManager!!.communicationId
                            // map fills only when a REPLACE thumbnail is tapped in ImageViewAdapter. An
                            // empty map means there is nothing to resubmit.
                            if (map.isEmpty()) Toast.makeText(
                                this,
                                R.string.replaceImage,Toast.LENGTH_SHORT
                            )
                                .show() else try {
                                if (networkStatus!!.isNetworkEnabled) {
                                    // Each replaced image triggers its own reSubmitHomework call.
                                    // One observer counts the answers; the success dialog waits
                                    // for all of them, and any failed one is reported instead.
                                    imagePreviewViewModel!!.resubmitHomeworkLiveData.removeObservers(this)
                                    // The counters are local to this tap, so every tap starts
                                    // counting again from zero.
                                    var answers = 0
                                    var failed = false
                                    // One request is sent per queued media id. Each request
                                    // carries that id and its file part.
                                    for (key in map.keys) {
                                        Log.e(
                                            TAG,
                                            "Resubmit_value$key $communicationId ${map[key]} $communicationResponseId"
                                        )
                                        val filePart = map[key]!!
                                        imagePreviewViewModel!!.reSubmitHomework(
                                            filePart,
                                            communicationId,
                                            key,
                                            communicationResponseId
                                        )
                                    }
                                    imagePreviewViewModel!!.resubmitHomeworkLiveData
                                        .observe(
                                            this,
                                            { submitted ->
                                                if (submitted == null) return@observe
                                                resStatusResubmit = submitted.status.toString()
                                                // Once failed is true it stays true, so a single
                                                // non-SUCCESS reply decides the outcome even when
                                                // the other replies succeed.
                                                failed = failed || resStatusResubmit != "SUCCESS"
                                                Timber.e(
                                                    TAG,
                                                    "resStatusResubmit$resStatusResubmit"
                                                )
                                                // With three queued images, the first two replies
                                                // return here and the third reply shows either the
                                                // error toast or the success dialog.
                                                if (++answers < map.size) return@observe
                                                if (failed) {
                                                    Toast.makeText(this, R.string.homework_plz_try_again, Toast.LENGTH_SHORT).show()
                                                    return@observe
                                                }
                                                // The success dialog has no title and ignores
                                                // outside taps, so the OK button is the intended way
                                                // out.
                                                val dialog =
                                                    Dialog(this@FullImagePreview)
                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                                                dialog.setContentView(
                                                    R.layout.dialogbox_submission_successfully
                                                )
                                                val dialogButton = dialog.findViewById<TextView>(R.id.ok)
                                                dialogButton.setOnClickListener {
                                                    dialog.dismiss()
                                                    val intent =
                                                        Intent(
                                                            this@FullImagePreview,
                                                            DashboardActivity::class.java
                                                        )
                                                    // DashboardActivity is started with NEW_TASK and
                                                    // CLEAR_TOP, which clears any activities above an
                                                    // existing dashboard instance in the task.
                                                    intent.addFlags(
                                                        Intent.FLAG_ACTIVITY_NEW_TASK
                                                                or Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                    )
                                                    startActivity(intent)
                                                }
                                                dialog.setCanceledOnTouchOutside(false)
                                                dialog.show()
                                            }
                                        )
                                } else Toast.makeText(
                                    this,
                                    getString(R.string.network_un_reachable_message),Toast.LENGTH_SHORT
                                )
                                    .show()
                            } catch (e: NoNetworkException) {
                                e.printStackTrace()
                            }
                        }
                    })
        } else {
            // Review mode: the wrong button is shown and the info icon is hidden.
            resubmitHomework.visibility = View.GONE
            wrongButton.visibility = View.VISIBLE
            // The adapter is attached before any data arrives. It shows the empty
            // responseMediaList until showMediaList's observer swaps the list in.
            submittedHomeworkLisAdapter =
                ImagePreviewAdapter(this, responseMediaList)
            mediaListRecyclerView.layoutManager =
                LinearLayoutManager(
                    this,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            mediaListRecyclerView.adapter = submittedHomeworkLisAdapter
            info.visibility = View.GONE
            wrongButton.setOnClickListener {
                // imgMediaId stays 0 until a thumbnail in ImagePreviewAdapter is tapped. A value
                // above 0 therefore means one is selected.
                if (imgMediaId>0) {
                    if (status.equals("ACTIVE"))
                        confirmDialog()
                    else
                        Toast.makeText(
                            this,"Status already rejected",Toast.LENGTH_SHORT
                        ).show()

                }else{
                    Toast.makeText(
                        this,"Please select any Homework",Toast.LENGTH_SHORT
                    ).show()
                }

            }

            showMediaList()
        }
    }

    /**
     * Asks the view model for the gallery of commResponseId and observes the result. It runs when
     * review mode starts and again after each successful rejection, so the wrong marks shown on
     * the thumbnails come from the server.
     */
    fun showMediaList() {
        imagePreviewViewModel!!.getGalaryObjByComResId(commResponseId)
        imagePreviewViewModel!!.comResponseIdListLiveData
                .observe(
                        this,
                        { comList ->
                            if (comList != null) {
                                // A null notes value in a non-null result throws here.
                                notes.text = comList.notes!!.replace("\"", "")
                                // The reference is replaced before notifyDataSetChanged, because
                                // the adapter reads this field by name.
                                responseMediaList = comList.galaryObj!!.mediaList as ArrayList<MediaList>
                                progressBarMedia.visibility = View.GONE
                                wrongButton.visibility = View.VISIBLE
                                submittedHomeworkLisAdapter.notifyDataSetChanged()
                            } else
                                Toast.makeText(
                                        this,
                                        "List not found",
                                        Toast.LENGTH_SHORT
                                ).show()
                        }
                )

    }

    /**
     * Asks the user to confirm, then sends a reject request for imgMediaId within commResponseId.
     * On success it reloads the list and sets the session flag to 1. The reply's message is
     * toasted whether or not the reject succeeded.
     */
    fun confirmDialog() {
        val builder =
            AlertDialog.Builder(this@FullImagePreview)
        builder.setMessage("Do you want to make it wrong?")
            .setTitle("Wrong")
            .setNegativeButton(
                R.string.cancel,
                DialogInterface.OnClickListener { di, _ ->
                    di.dismiss()
                }
            )
        builder.setPositiveButton(
            "Confirm"
        ) { di, i ->
            imagePreviewViewModel!!.rejectHomeworkLiveData.removeObservers(this)
            Toast.makeText(this, "Updating...",Toast.LENGTH_SHORT).show()
           // This indicator is hidden again in ImagePreviewAdapter once an item that is not ACTIVE
           // is bound.
           changeStatusId.visibility=View.VISIBLE

            imagePreviewViewModel!!.rejectHomework(
                commResponseId,
                imgMediaId
            )
            imagePreviewViewModel!!.rejectHomeworkLiveData.observe(
                this,
                { rejectedList ->
                    rejectHomeworkModel = rejectedList
                    // The comparison is case sensitive: only the exact text SUCCESS reloads the
                    // list and sets the flag.
                    if (rejectHomeworkModel.status.equals("SUCCESS", false))
                    {showMediaList()
                        sessionManager!!.setChangedImagePreviewFlagId(1)
                    }
                    Toast.makeText(
                        this@FullImagePreview,
                        rejectedList.message,
                        Toast.LENGTH_SHORT
                    ).show()

                    // The dialog is dismissed after the reply arrives, not when Confirm is
                    // pressed.
                    di.dismiss()
                }
            )
        }
        builder.show()
    }

    /**
     * Resolves a camera or gallery result to a file on disk, checks its size, and sets temp so
     * onResume knows whether to apply the file. Results that are not RESULT_OK leave mPhotoFile
     * and temp unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestTakePhoto && resultCode == Activity.RESULT_OK) {
                // Without an output uri, ACTION_IMAGE_CAPTURE returns only a small bitmap in the
                // data extra. That bitmap is saved to the MediaStore to get a uri, and the uri is
                // then resolved to a file path.
                val extras = data!!.extras
                bitmapPhoto = extras!!["data"] as Bitmap?
                Log.d(TAG, "onActivityResult :$bitmapPhoto")
                val tempUri = getImageUri(FacebookSdk.getApplicationContext(), bitmapPhoto)
                com.welrozo.android.util.Log.e(TAG, "tempurl$tempUri")
                filepath = getRealPathFromUri(tempUri)
                mPhotoFile = File(filepath)
                com.welrozo.android.util.Log.e(TAG, "mPhotoFile$mPhotoFile")
                // The size is whole kilobytes after integer division. For example, 5,120,000 bytes
                // is 5000 KB and passes, while 5,121,024 bytes is 5001 KB and is refused.
                val imagesizeCamara = mPhotoFile!!.length() / 1024
                Log.e("imagesize", "CamaraImage:$imagesizeCamara")
                if (imagesizeCamara <= 5000) {
                    val fileRequestBody = RequestBody.create(
                        MediaType.parse("image/*"),
                        mPhotoFile!!
                    )
                    val filePart =
                        MultipartBody.Part.createFormData("data", mPhotoFile!!.name, fileRequestBody)
                    Log.e(TAG, "URI$filePart")
                    temp = 0
                } else {
                    Toast.makeText(this, "Please upload image upto 5 mb",Toast.LENGTH_SHORT).show()
                    // Setting temp to 1 makes onResume skip this oversized file even though
                    // mPhotoFile now points to it.
                    temp = 1
                }
            } else if (requestCode == requestGalleryPhoto && resultCode == Activity.RESULT_OK) {
                // The gallery returns a content uri, which is resolved to a file path the same way
                // as the camera image.
                filepath = getRealPathFromUri(data!!.data)
                mPhotoFile = File(filepath)
                com.welrozo.android.util.Log.d(TAG, "FileName" + mPhotoFile!!.name + " " + filepath)
                val imagesizeGallary = mPhotoFile!!.length() / 1024
                Log.e("imagesize", "Gallery_Image:$imagesizeGallary")
                if (imagesizeGallary <= 5000) {
                    val fileRequestBody = RequestBody.create(
                        MediaType.parse("image/*"),
                        mPhotoFile!!
                    )
                    val filePart =
                        MultipartBody.Part.createFormData("data", mPhotoFile!!.name, fileRequestBody)
                    Log.e(TAG, "URI$filePart")
                    try {
                        // The bitmap is loaded separately from the file. If loading fails, the
                        // IOException is only printed and the size check result stands.
                        bitmapPhoto = MediaStore.Images.Media
                            .getBitmap(
                                FacebookSdk.getApplicationContext().contentResolver,
                                data.data
                            )
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    com.welrozo.android.util.Log.e(TAG, "mPhotoFile_1$mPhotoFile")
                    temp = 0
                } else {
                    Toast.makeText(this, "Please upload image upto 5 mb",Toast.LENGTH_SHORT).show()
                    temp = 1
                }
            } else if (requestCode == pickFileRequestCode && resultCode == Activity.RESULT_OK) {
                val uri: Uri
                var fileDescriptor: ParcelFileDescriptor? = null
                if (data!!.data != null) {
                    uri = data.data!!
                    val mimeType = FacebookSdk.getApplicationContext().contentResolver.getType(uri)
                    try {
                        val cursor = FacebookSdk.getApplicationContext().contentResolver.query(
                            uri,
                            null, null, null, null
                        )
                        if (cursor != null) {
                            // DISPLAY_NAME and SIZE are the standard OpenableColumns, read from
                            // the first row after moveToFirst.
                            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                            val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                            cursor.moveToFirst()
                            cursor.getString(nameIndex).toString()
                            cursor.getLong(sizeIndex).toString()
                            com.welrozo.android.util.Log.d(TAG, "MIME Type : $mimeType")
                            com.welrozo.android.util.Log.d(TAG, "File Name : " + cursor.getString(nameIndex))
                            com.welrozo.android.util.Log.d(TAG, "File Size : " + cursor.getLong(sizeIndex).toString())
                            // Audio and video attachments are limited to 300 MB
                            if ((mimeType!!.contains("video/") || mimeType.contains("audio/")) && cursor.getLong(
                                    sizeIndex
                                ) > 314572800
                            ) {
                                Toast.makeText(
                                    this,
                                    R.string.audio_video_file_cant_attach_message,Toast.LENGTH_SHORT
                                ).show()
                                // Returning here skips opening the file descriptor for the
                                // oversized attachment.
                                return
                            }
                            fileDescriptor =
                                FacebookSdk.getApplicationContext().contentResolver
                                    .openFileDescriptor(uri, "r")
                        }
                    } catch (e: IOException) {
                        com.welrozo.android.util.Log.e(TAG, "Error during attach file return URI", e)
                    }
                    if (fileDescriptor != null) {
                        fileDescriptor.fileDescriptor
                    }
                }
            }
        }
    }

    /**
     * Returns true for every item, so the home button runs onBackPressed and any other item is
     * consumed without any action.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    /**
     * Applies a pending picked image to the row at mid, marks that row REPLACE, and shows the list
     * again. temp then keeps the same image from being applied twice.
     */
    override fun onResume() {
        super.onResume()
        Log.d("", "onResume() Full_ImgPreview")
        Log.e(TAG, "mPhotoFile:$mPhotoFile")
        if (mPhotoFile != null) {
            Log.e(TAG, "Temp1$temp")
            if (temp != 1) {
                // mid must already hold the row chosen in the replace dialog.
                // Its initial value of -1 is not a valid index.
                arrayList[mid].mediaPath =
                    mPhotoFile.toString()
                // The REPLACE status sends this row into the adapter's REPLACE branch, where a tap
                // queues the file for upload.
                arrayList[mid].status = "REPLACE"
                temp = 1
                // A new adapter is built over the edited list so the replaced thumbnail shows the
                // new file path.
                imageViewAdapter =
                    ImageViewAdapter(this, arrayList)
                mediaListRecyclerView.adapter = imageViewAdapter
                imageViewAdapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Queries the uri and returns the _data column of the first row. If the resolver returns no
     * cursor, it falls back to the uri's own path.
     */
    private fun getRealPathFromUri(tempUrl: Uri?): String {
        val cursor: Cursor?
        var columnIndex: Int
        var columnChangedIndex: Int
        var path = ""
        val contentResolver = contentResolver
        cursor = contentResolver.query(tempUrl!!, null, null, null, null)
        if (cursor == null) {
            path = tempUrl.path!!
        } else {
            cursor.moveToFirst()
            // The _id index is only logged. The path comes from _data alone.
            columnChangedIndex = cursor.getColumnIndex("_id")
            columnIndex = cursor.getColumnIndex("_data")
            com.welrozo.android.util.Log.e(TAG, "index path$columnIndex $columnChangedIndex")
            path = cursor.getString(columnIndex)
            cursor.close()
        }
        return path
    }

    /**
     * Saves the bitmap into the MediaStore under the title IMG_ followed by the current time, and
     * returns the content uri string from insertImage parsed as a Uri.
     */
    private fun getImageUri(applicationContext: Context?, inImage: Bitmap?): Uri {
        val bytes = ByteArrayOutputStream()
        inImage!!.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val path = MediaStore.Images.Media.insertImage(
            applicationContext!!.contentResolver, inImage,
            "IMG_" + Calendar.getInstance().time, null
        )
        com.welrozo.android.util.Log.e(TAG, "uri$path")
        return Uri.parse(path)
    }

    /**
     * Adapter for resubmit mode. The status of each row decides which icons show and which
     * gestures are wired. ACTIVE rows only preview. REPLACE rows also queue an upload when tapped.
     * Any other status marks the row wrong and allows replacement by long press.
     */
    inner class ImageViewAdapter(
        var context: Context,
        var list: ArrayList<MediaList>
    ) :
        RecyclerView.Adapter<ImageViewAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var imgView: ImageView = itemView.findViewById(R.id.image_preview)
            var rightIcon: ImageView = itemView.findViewById(R.id.right_icon)
            var wrongIcon: ImageView = itemView.findViewById(R.id.wrong_icon)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.media_list,
                parent, false
            )
            return ViewHolder(view)
        }

        /**
         * Each bind captures position, url and mediaId in the listeners, so the listeners act on
         * the row as it was when it was bound.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val url = list[position].mediaPath
            val status = list[position].status
            val mediaId = list[position].mediaId
            val responseMediaList = list[position]
            com.welrozo.android.util.Log.e(this@FullImagePreview.TAG, "Status$status $responseMediaList")
            // ACTIVE rows get only a tap-to-preview listener.
            if (status.equals("ACTIVE")) {
                Glide.with(context).load(url).into(holder.imgView)
                holder.imgView.setOnClickListener {
                    Glide.with(context).load(url)
                        .into(imgPreview)
                    txtMassage.visibility = View.GONE
                }
            } else if (status.equals("REPLACE")) {
                holder.wrongIcon.visibility = View.GONE
                holder.rightIcon.visibility = View.GONE
                Glide.with(context).load(url).into(holder.imgView)
                holder.imgView.setOnClickListener {
                    Glide.with(context).load(url)
                        .into(imgPreview)
                    txtMassage.visibility = View.GONE
                    // The part is always labelled image/png and sent under the form field data,
                    // with the file name taken from the local path stored in mediaPath.
                    val fileRequestBody = RequestBody.create(
                        MediaType.parse("image/png"),
                        File(url)
                    )
                    val filePart = MultipartBody.Part.createFormData(
                        "data",
                        File(url).name, fileRequestBody
                    )
                    // Rows without a media id are previewed but never queued. Clearing mPhotoFile
                    // stops onResume from applying the same file to the row again.
                    if (mediaId != null) {
                        map[mediaId] = filePart
                        mPhotoFile = null
                    }
                    Log.e(this@FullImagePreview.TAG, "Replace_mediaId$mediaId $fileRequestBody")
                }
                // Returning true consumes the long press, so it is not also handled as a tap.
                holder.imgView.setOnLongClickListener {
                    val replaceDialog = Dialog(context)
                    replaceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    replaceDialog.setContentView(R.layout.choose_replace_delete)
                    val replaceLayout =
                        replaceDialog.findViewById<LinearLayout>(R.id.replace_image)
                    replaceLayout.setOnClickListener { view: View? ->
                        Log.e("TAG", "Replace")
                        replaceDialog.dismiss()
                        // The chooser opens before mid is set. Both happen in this same click,
                        // well before any activity result comes back, so onResume reads the
                        // updated mid.
                        bottomDialogBox(position, mediaId)
                        if (mediaId != null) {
                            mid = position
                            com.welrozo.android.util.Log.e(this@FullImagePreview.TAG, "mid1$mid")
                        }
                    }


                    replaceDialog.show()
                    true
                }
            } else {
                holder.wrongIcon.visibility = View.VISIBLE
                holder.rightIcon.visibility = View.GONE
                Glide.with(context).load(url).into(holder.imgView)
                holder.imgView.setOnClickListener {
                    Glide.with(context).load(url)
                        .into(imgPreview)
                    txtMassage.visibility = View.GONE
                }
                holder.imgView.setOnLongClickListener {
                    val replaceDialog = Dialog(context)
                    replaceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    replaceDialog.setContentView(R.layout.choose_replace_delete)
                    val replaceLayout =
                        replaceDialog.findViewById<LinearLayout>(R.id.replace_image)
                    replaceLayout.setOnClickListener { view: View? ->
                        Log.e("TAG", "Replace")
                        replaceDialog.dismiss()
                        bottomDialogBox(position, mediaId)
                        if (mediaId != null) {
                            mid = position
                            com.welrozo.android.util.Log.e(this@FullImagePreview.TAG, "mid1$mid")
                        }
                    }

                    replaceDialog.show()
                    true
                }
            }
        }

        private fun removeAt(position: Int, mediaId: Int?) {
            list.removeAt(position)
            imgPreview.setImageBitmap(null)
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, list.size)
            try {
                if (networkStatus!!
                        .isNetworkEnabled
                ) imagePreviewViewModel!!.deleteMediaItem(
                    mediaId,
                    mSessionManager!!.communicationId
                ) else Toast.makeText(
                    context,
                    getString(R.string.network_un_reachable_message),Toast.LENGTH_SHORT
                ).show()
            } catch (e: NoNetworkException) {
                e.printStackTrace()
            }
        }

        private fun replaceItem(pos: Int, mediaId: Int?, url: String) {
            list.removeAt(pos)
            notifyItemChanged(pos)
            notifyDataSetChanged()
        }

        fun updateList(arrayList: ArrayList<MediaList>) {
            list = arrayList
            notifyDataSetChanged()
        }

        /**
         * The count comes from this adapter's own list, which is arrayList when the adapter was
         * created.
         */
        override fun getItemCount(): Int {
            return list.size
        }

        /**
         * Offers gallery and camera as sources for the replacement image. Both start an activity
         * whose result arrives in onActivityResult, and both close the sheet.
         */
        fun bottomDialogBox(position: Int, mediaId: Int?) {
            val dialog = BottomSheetDialog(
                context
            )
            dialog.setContentView(R.layout.bottom_dialog_box)
            val Gallery_layout = dialog.findViewById<LinearLayout>(R.id.gallery_layout)
            val Camara_layout = dialog.findViewById<LinearLayout>(R.id.camera_layout)
            Gallery_layout!!.setOnClickListener {
                val intent = Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                )
                // The read-permission flag is added to the pick intent so the returned image uri
                // can be read.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivityForResult(intent, requestGalleryPhoto)
                dialog.cancel()
            }
            Camara_layout!!.setOnClickListener {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // If no app can handle image capture, nothing is started and the sheet simply
                // closes.
                if (intent.resolveActivity(packageManager) != null)
                    startActivityForResult(intent, requestTakePhoto)
                dialog.cancel()
            }
            dialog.show()
        }
    }

    /**
     * Adapter for review mode. Its count and rows come from the activity's responseMediaList, not
     * from getStatusmediaList, so a refreshed list shows once the field is replaced.
     */
    inner class ImagePreviewAdapter(
        var context: Context,
        var getStatusmediaList: ArrayList<MediaList>
    ) :
        RecyclerView.Adapter<ImagePreviewAdapter.ViewHolder>() {
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var ImageViewimg: ImageView = (itemView.findViewById(R.id.imagereview))
            var loging_status: ProgressBar = itemView.findViewById(R.id.loging_status)
            var checkmediaListItem: ImageView = itemView.findViewById(R.id.check)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.row_media_list,
                parent, false
            )
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return responseMediaList.size
        }

        /**
         * ACTIVE rows show the right drawable and any other status shows the wrong drawable. A tap
         * records the row's media id and status for the wrong button and previews the image.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val mediaList = responseMediaList[position]
            Picasso.get().load(mediaList.mediaPath).into(holder.ImageViewimg)

            if (mediaList.status.equals("ACTIVE")) {
                holder.checkmediaListItem.setBackgroundResource(R.drawable.right)
                holder.loging_status.visibility = View.GONE
            } else {
                holder.checkmediaListItem.setBackgroundResource(R.drawable.wrong)
                holder.loging_status.visibility = View.GONE
                changeStatusId.visibility=View.GONE
            }
            holder.ImageViewimg.setOnClickListener {
                // A null mediaId on a tapped row throws here.
                imgMediaId = mediaList.mediaId!!
                status = mediaList.status.toString()
                txtMassage.visibility = View.GONE
                Picasso.get().load(mediaList.mediaPath).into(imgPreview)
            }
        }
    }
}
