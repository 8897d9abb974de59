/*
 * Shows one communication loaded from the local database and, for type id 3, lets the user attach
 * up to four photos and submit them with a note. onCreate reads the ids from the fragment
 * arguments. onViewCreated binds the views in initializeView, fills them in
 * getCommunicationDetails and, for type 3, asks the view model for any earlier submission; that
 * submission's status decides between a read-only list of the sent files and the camera and
 * gallery controls. Each picked image becomes a multipart part in the shared parts list, whose
 * size decides which preview card is shown or hidden, and imageUpload sends that list and observes
 * the result. A rating is stored as an unsynced smiley record and handed to the host activity
 * through CommunicationDetailViewListener.
 */
package com.welrozo.android.detailflow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.FacebookSdk;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gyangangaacademy.R;
import com.welrozo.android.activity.DashboardActivity;
import com.welrozo.android.activity.FullImagePreview;
import com.welrozo.android.activity.RTInjection;
import com.welrozo.android.centraldelegate.CentralDelegate;
import com.welrozo.android.exceptions.BusinessException;
import com.welrozo.android.exceptions.DbException;
import com.welrozo.android.exceptions.NoNetworkException;
import com.welrozo.android.init.MovementCheck;
import com.welrozo.android.model.CompositeResourceModel;
import com.welrozo.android.model.communication.CompositeCommunication;
import com.welrozo.android.model.communication.CompositeMediaModel;
import com.welrozo.android.model.communication.TeacherSmiley;
import com.welrozo.android.models.CommunicationResponseModel;
import com.welrozo.android.models.HomeworkSubModel;
import com.welrozo.android.models.MediaList;
import com.welrozo.android.util.CalenderEventsUtility;
import com.welrozo.android.util.CommonUtilities;
import com.welrozo.android.util.DateUtility;
import com.welrozo.android.util.DeviceInfo;
import com.welrozo.android.util.Log;
import com.welrozo.android.util.NetworkStatus;
import com.welrozo.android.util.SessionManager;
import com.welrozo.android.util.ShareUtilities;
import com.welrozo.android.util.Utilities;
import com.welrozo.android.viewmodel.HomeworkSubmissionViewModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The fragment needs arguments set before onCreate, because getArguments() is dereferenced without
 * a null check. Its host must implement CommunicationDetailViewListener, and must be a
 * CommunicationDetailActivity once an image is attached, because onActivityResult casts
 * requireActivity() to that class.
 */
public class CommunicationDetailFragment extends Fragment {

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult: 1 is
     * the camera capture, 2 is the gallery pick and 3 is the branch for a generic file pick.
     */
    final static int REQUEST_TAKE_PHOTO = 1;
    final static int REQUEST_GALLERY_PHOTO = 2;
    final static int PICK_FILE_REQUEST_CODE = 3;
    private static final int pic_id = 123;
    private CentralDelegate mCentralDelegate;
    /**
     * Id of the communication shown. It is used for the database lookups, the smiley record and
     * the submitted-homework query, but submit_homework takes its communication id from the
     * session manager instead.
     */
    private int mCommunicationId;
    private String mCommunicationStatus;
    private int mCommunicationTypeId;
    private CompositeCommunication mCommunication;
    private SessionManager mSessionManager;
    private CommunicationDetailViewListener mCallback;
    private TextView txtCommunicationMainTitle;
    private TextView txtAddReminder;
    private TextView txtTitle;
    private TextView txtDescription;
    private TextView txtPublishedOn;
    private TextView txtUpdatedDate;
    private TextView txtDownloadFile1;
    private TextView txtDownloadFile2;
    private TextView txtTimelineType;
    private TextView txtResourceName;
    private TextView txtResourceRole;
    private TextView txtShareCommunication;
    private TextView txtDivider1;
    private TextView txtClickUrl;
    private TextView submit_homework, already_submitted, add_more;
    private TextView txtAlreadyGivenRating;
    private EditText message;
    private RatingBar mRatingBar;
    private ImageView imgListIcon;
    private ImageView imgResourceIcon;
    private LinearLayout llDownloadFile1;
    private LinearLayout llDownloadFile2;
    private LinearLayout syncProgressbar;
    private LinearLayout layoutFileAttach;
    private LinearLayout linearCardLayout;

    ImageView cross_blue1, cross_blue2, cross_blue3, cross_blue4;

    private ImageView img_view1, img_view2, img_view3, img_view4, delete_img, attach_img;
    ImageView cross_gray1;
    private ImageView imgHelp;
    private LinearLayout message_teacher;
    private ProgressBar progressBar;
    private HomeworkSubmissionViewModel homeworkSubmissionViewModel;
    /**
     * Last allowed submission day as a string. The submit handler compares it as text with today's
     * date in "yyyy-MM-dd", so it has to be stored in that same layout for the comparison to mean
     * anything.
     */
    private String mHomeworkLastDate;
    RecyclerView file_attachmentList;
    LinearLayoutManager layoutManager;
    NetworkStatus networkStatus;
    public TextView txtLongDescription, less_more, see_more;
    /**
     * Whole-number rating taken from the rating bar after rounding up.
     * addTeacherSmileysToDBAndPost reads it when no smiley row exists yet.
     */
    public int mSmileysRating;
    /**
     * Success dialog shown after a submit. It is kept in a field so onDestroy can dismiss it
     * before the fragment goes away.
     */
    Dialog dialog;
    private URL url;
    private static final String TAG = "Url";
    CompositeResourceModel mResourceModel;
    Bitmap bitmapPhoto;
    /**
     * Most recently picked image file. imageView loads this file into whichever card slot matches
     * the new size of parts, so each slot shows the file that was current when it was filled.
     */
    File mPhotoFile;
    String currentPhotoPath;
    /**
     * Response id from the last submitted-homework result. It is also written to the session
     * manager.
     */
    int communicationResponseId;
    CardView cardViewLayout1, cardViewLayout2, cardViewLayout3, cardViewLayout4;
    ImageViewAdapter imageViewAdapter;
    File photoFile = null;
    String studentName;
    int groupCode;
    /**
     * Status of the earlier submission from the view model. Any value other than SUBMITTED,
     * REJECTED or ACCEPTED leaves the submission controls open.
     */
    String comm_status;

    /**
     * Pending image parts for the next submit. Its size, from 0 to 4, picks the preview card that
     * is shown or hidden, add_more refuses a fifth part, and delete_img removes from the end.
     */
    List<MultipartBody.Part> parts = new ArrayList<>();
    /**
     * Media of an earlier submission, shown read-only by ImageViewAdapter.
     */
    List<MediaList> communicationResponse = new ArrayList<>();

    public CommunicationDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Binds the host as the listener for smiley results. A host that does not implement the
     * interface fails here with a ClassCastException whose message names the host. Other
     * exceptions are only printed and leave mCallback null, and the smiley methods check for that.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (CommunicationDetailViewListener) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement CommunicationDetailViewListener");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The view model is scoped to this fragment and built by the factory from RTInjection. The ids
     * are read only when "communication_id" is present. Otherwise the fields keep 0 and null, and
     * the later lookups run with id 0.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeworkSubmissionViewModel = ViewModelProviders.of(this, RTInjection.provideViewModelFactory(getActivity())).get(HomeworkSubmissionViewModel.class);
        if (getArguments().containsKey("communication_id")) {
            mCommunicationId = getArguments().getInt("communication_id");
            mCommunicationStatus = getArguments().getString("communication_status");
            mCommunicationTypeId = getArguments().getInt("communication_type_id");
            mHomeworkLastDate = getArguments().getString("homework_last_date");
            studentName = getArguments().getString("studentName");
        }
    }


    /**
     * initializeView has to run before getCommunicationDetails, because it creates
     * mCentralDelegate and mSessionManager and finds the views that the lookup fills. Any
     * exception in this setup is printed and leaves the screen partly filled.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            networkStatus = new NetworkStatus(getActivity());
            initializeView(view);
            getCommunicationDetails();
            // Both branches start with every submission control hidden. Only type 3 calls
            // getHomework, whose observer then reveals either the read-only list or the composer.
            if (mCommunicationTypeId == 3) {
                add_more.setVisibility(View.GONE);
                message_teacher.setVisibility(View.GONE);
                cross_blue1.setVisibility(View.GONE);
                cross_gray1.setVisibility(View.GONE);
                submit_homework.setVisibility(View.GONE);
                already_submitted.setVisibility(View.GONE);
                layoutFileAttach.setVisibility(View.GONE);
                linearCardLayout.setVisibility(View.GONE);
                getHomework();
            } else {
                add_more.setVisibility(View.GONE);
                message_teacher.setVisibility(View.GONE);
                cross_blue1.setVisibility(View.GONE);
                cross_gray1.setVisibility(View.GONE);
                submit_homework.setVisibility(View.GONE);
                already_submitted.setVisibility(View.GONE);
                layoutFileAttach.setVisibility(View.GONE);
                linearCardLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the submitted-homework request only when the network is up; otherwise a toast is
     * shown. The observer is registered in both cases, so a value the LiveData already holds still
     * renders offline. A NoNetworkException from the network check is printed and does not stop
     * the observer registration.
     */
    private void getHomework() {
        int studentId = mSessionManager.getStudentId();
        try {
            if (networkStatus.isNetworkEnabled()) {
                progressBar.setVisibility(View.VISIBLE);
                homeworkSubmissionViewModel.getSubmittedHomework(mCommunicationId, studentId);
            } else {
                Toast.makeText(getActivity(), getString(R.string.network_un_reachable_message), Toast.LENGTH_SHORT).show();
            }
        } catch (NoNetworkException e) {
            e.printStackTrace();
        }
        // The observer is tied to the view lifecycle, so it stops when the view is destroyed even
        // though the view model lives on.
        homeworkSubmissionViewModel.getHomeworkSublistLiveDate().observe(getViewLifecycleOwner(), new Observer<CommunicationResponseModel>() {
            @Override
            public void onChanged(CommunicationResponseModel communicationResponseModels) {
                progressBar.setVisibility(View.GONE);
                comm_status = communicationResponseModels.getStatus();
                communicationResponseId = communicationResponseModels.getCommunicationResponseId();
                // The response id is also kept in the session so it can be read outside this
                // fragment.
                mSessionManager.setCommunication_ResponseId(communicationResponseId);
                Log.e(TAG, "commResponseStatus" + comm_status);
                // A response that was SUBMITTED, REJECTED or ACCEPTED locks the screen: the note
                // field, attach button and submit button are hidden and the sent files are listed
                // in a horizontal RecyclerView.
                if (comm_status.equals("SUBMITTED") || comm_status.equals("REJECTED") || comm_status.equals("ACCEPTED")) {
                    add_more.setVisibility(View.GONE);
                    message_teacher.setVisibility(View.GONE);
                    cross_blue1.setVisibility(View.GONE);
                    cross_gray1.setVisibility(View.VISIBLE);
                    submit_homework.setVisibility(View.GONE);
                    already_submitted.setVisibility(View.VISIBLE);
                    attach_img.setVisibility(View.GONE);
                    layoutFileAttach.setVisibility(View.GONE);
                    linearCardLayout.setVisibility(View.VISIBLE);
                    // Clearing empties the list object held from a previous emission, including
                    // the one an earlier adapter was given, before the field is pointed at the new
                    // media list.
                    communicationResponse.clear();
                    communicationResponse = communicationResponseModels.getGalaryObj().getMediaList();
                    imageViewAdapter = new ImageViewAdapter(getActivity(), communicationResponse, comm_status);
                    layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    file_attachmentList.setLayoutManager(layoutManager);
                    file_attachmentList.setAdapter(imageViewAdapter);
                    // The first item's path is read here, so this branch expects at least one
                    // media entry in the response.
                    String uri = communicationResponse.get(0).getMediaPath();
                } else {
                    // Any other status, including one not recognised here, opens the composer: the
                    // note field, attach area and submit button become visible and the first
                    // preview card is hidden until an image is added.
                    cardViewLayout1.setVisibility(View.GONE);
                    add_more.setVisibility(View.GONE);
                    message_teacher.setVisibility(View.VISIBLE);
                    cross_blue1.setVisibility(View.GONE);
                    cross_gray1.setVisibility(View.GONE);
                    submit_homework.setVisibility(View.VISIBLE);
                    already_submitted.setVisibility(View.GONE);
                    layoutFileAttach.setVisibility(View.VISIBLE);
                    linearCardLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_communication_details_view, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

    }


    /**
     * Only RESULT_OK results are handled, so a cancelled camera or gallery pick changes nothing.
     * Each branch resolves the pick to a file, applies a size limit and, for images, appends a
     * part and refreshes the previews.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Log.e(TAG, "Request_code:" + requestCode + " : " + resultCode + " :" + data);
            if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
                // Without an output file, the camera intent returns a small thumbnail Bitmap in
                // the "data" extra. The bitmap is inserted into MediaStore by getImageUri, and
                // that entry's path gives a File that can be sized and uploaded.
                bitmapPhoto = (Bitmap) data.getExtras().get("data");
                String filepath = getRealPathFromUri(getImageUri(FacebookSdk.getApplicationContext(), bitmapPhoto));

                mPhotoFile = new File(filepath);
                Log.e(TAG, "mPhotoFile" + mPhotoFile);
                if (mPhotoFile != null) {
                    // Only images up to about 5 MB are attached.
                    if (mPhotoFile.length() / 1024 <= 5000) {
                        RequestBody surveyBody = RequestBody.create(MediaType.parse("image/*"), mPhotoFile);
                        MultipartBody.Part imgPart = MultipartBody.Part.createFormData("data", mPhotoFile.getName(), surveyBody);
                        if (mPhotoFile != null) {
                            // Adding a part also raises submissionInProgressFlag on the host
                            // activity, which is cast to CommunicationDetailActivity here.
                            parts.add(imgPart);
                            ((CommunicationDetailActivity) requireActivity()).submissionInProgressFlag = true;
                        }
                        // imageView reads the new size of parts to decide which card slot receives
                        // mPhotoFile.
                        imageView(parts);
                    } else {
                        Toast.makeText(getActivity(), R.string.image_upload_msg, Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode == REQUEST_GALLERY_PHOTO && resultCode == Activity.RESULT_OK) {
                // The gallery URI is turned into a file system path through the MediaStore DATA
                // column, so the same size check and file-based part can be used as for the
                // camera.
                Uri selectedImage = data.getData();
                String filepath = getRealPathFromUri(selectedImage);

                mPhotoFile = new File(filepath);
                // This uses the same whole-kilobyte limit of 5000 as the camera branch.
                if (mPhotoFile.length() / 1024 <= 5000) {
                    RequestBody surveyBody = RequestBody.create(MediaType.parse("image/*"), mPhotoFile);
                    MultipartBody.Part imgPart = MultipartBody.Part.createFormData("data", mPhotoFile.getName(), surveyBody);

                    try {
                        // The bitmap is decoded as well, but an IOException here is only printed.
                        // The attach still goes ahead, because the part was already built from the
                        // file.
                        bitmapPhoto = MediaStore.Images.Media.getBitmap(FacebookSdk.getApplicationContext().getContentResolver(), data.getData());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (mPhotoFile != null) {
                        parts.add(imgPart);
                        ((CommunicationDetailActivity) requireActivity()).submissionInProgressFlag = true;
                    }
                    imageView(parts);
                } else {
                    Toast.makeText(getActivity(), R.string.image_upload_msg, Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == PICK_FILE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

                // Branch for a generic file. It reads the display name and size from the provider
                // and rejects large audio or video before opening the file read-only.
                Uri uri = null;
                ParcelFileDescriptor parcelFileDescriptor = null;
                FileDescriptor fileDescriptor = null;

                if (data.getData() != null) {
                    uri = data.getData();
                    String mimeType = FacebookSdk.getApplicationContext().getContentResolver().getType(uri);

                    Cursor cursor;
                    String displayName, size = null;
                    try {
                        // The provider query supplies OpenableColumns metadata. The first row is
                        // read for the name and size in bytes.
                        cursor = FacebookSdk.getApplicationContext().getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null) {
                            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                            int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                            cursor.moveToFirst();
                            displayName = cursor.getString(nameIndex);
                            size = Long.toString(cursor.getLong(sizeIndex));
                            Log.d(TAG, "MIME Type : " + mimeType);
                            Log.d(TAG, "File Name : " + cursor.getString(nameIndex));
                            Log.d(TAG, "File Size : " + Long.toString(cursor.getLong(sizeIndex)));

                            // The limit is 300 * 1024 * 1024 = 314,572,800 bytes and applies only
                            // to video/ and audio/ MIME types. For example, a 400 MB video shows
                            // the toast, while a PDF of any size goes on to be opened.
                            if ((mimeType.contains("video/") || mimeType.contains("audio/"))
                                    && cursor.getLong(sizeIndex) > 300 * 1024 * 1024) {
                                Toast.makeText(getActivity(), R.string.audio_video_file_cant_attach_message, Toast.LENGTH_SHORT).show();
                            } else {
                                // Opening for read ("r") can throw a FileNotFoundException, which
                                // is an IOException and is caught below with a log entry.
                                parcelFileDescriptor = FacebookSdk.getApplicationContext().getContentResolver().openFileDescriptor(uri, "r");

                            }
                        }
                    } catch (IOException ex) {
                        Log.e(TAG, "Error during atach file return URI", ex);
                    }
                    if (parcelFileDescriptor != null)
                        fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                }

            }
        }
    }

    /**
     * Slots follow the count in parts: 1 fills card 1, 2 fills card 2, and so on up to 4. Filling
     * the first slot also swaps the attach button for the delete button and shows add_more. An
     * empty list or more than four parts changes nothing.
     */
    private void imageView(List<MultipartBody.Part> parts) {
        if (parts.size() > 0) {
            if (parts.size() == 1) {
                cardViewLayout1.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(mPhotoFile).apply(new RequestOptions().centerCrop().circleCrop()).into(img_view1);
                cross_blue1.setVisibility(View.VISIBLE);
                attach_img.setVisibility(View.GONE);
                delete_img.setVisibility(View.VISIBLE);
                add_more.setVisibility(View.VISIBLE);
            } else if (parts.size() == 2) {
                cardViewLayout2.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(mPhotoFile).apply(new RequestOptions().centerCrop().circleCrop()).into(img_view2);
            } else if (parts.size() == 3) {
                cardViewLayout3.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(mPhotoFile).apply(new RequestOptions().centerCrop().circleCrop()).into(img_view3);
            } else if (parts.size() == 4) {
                cardViewLayout4.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(mPhotoFile).apply(new RequestOptions().centerCrop().circleCrop()).into(img_view4);
            }
        }
    }


    /**
     * Wraps a plain string as a multipart form-data body, so it can travel beside file parts.
     */
    private RequestBody createPartFromString(String data) {
        return RequestBody.create(MultipartBody.FORM, data);
    }

    /**
     * Sends the pending parts with the ids and the note, blocks input while the request runs, and
     * turns the result into a success dialog or a toast.
     */
    private void imageUpload(List<MultipartBody.Part> parts, int communicationId, int studentId, int parentId, int groupId, String message) {
        syncProgressbar.setVisibility(View.VISIBLE);
        // Touches are blocked for the whole window while the upload runs, and are only let through
        // again when the result arrives in the observer below, or at once when nothing is sent.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        try {
            if (networkStatus.isNetworkEnabled()) {
                // The view model performs the multipart request. Its outcome arrives through
                // getHomeworkSubLiveData in the observer registered below.
                homeworkSubmissionViewModel.submitHomework(parts, communicationId, studentId, parentId, groupId, message);
            } else {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                syncProgressbar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getString(R.string.network_un_reachable_message), Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (NoNetworkException e) {
            e.printStackTrace();
        }

        // One observer handles the results; the previous submit's observer is dropped, and the
        // view model drops the previous result when a new submit starts.
        homeworkSubmissionViewModel.getHomeworkSubLiveData().removeObservers(getViewLifecycleOwner());
        homeworkSubmissionViewModel.getHomeworkSubLiveData().observe(getViewLifecycleOwner(), new Observer<HomeworkSubModel>() {
            @Override
            public void onChanged(HomeworkSubModel homeworkSubModels) {
                // Null values are skipped without touching the window flags, so input stays
                // blocked until a real result arrives.
                if (homeworkSubModels == null) {
                    return;
                }
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                syncProgressbar.setVisibility(View.GONE);

                // A missing result object counts as 0, which the checks below treat as failure.
                int result = homeworkSubModels.getResult() != null ? homeworkSubModels.getResult().getCommunicationResponseId() : 0;
                // The server's message is matched as exact text. Only the wording "Maximum upload
                // size exceeded" gives the size toast; any other failure with result 0 falls to
                // the retry toast.
                if ("Maximum upload size exceeded".equals(homeworkSubModels.getMessage())) {
                    Toast.makeText(FacebookSdk.getApplicationContext(), R.string.maximim_size, Toast.LENGTH_SHORT).show();
                } else if (result != 0) {

                    // A non-zero response id means the submit was accepted. The modal dialog's OK
                    // button leads to the dashboard.
                    dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialogbox_submission_successfully);
                    TextView ok = dialog.findViewById(R.id.ok);


                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            Intent intent = new Intent(getActivity(), DashboardActivity.class);
                            // CLEAR_TOP with NEW_TASK brings up an existing DashboardActivity and
                            // drops the activities above it, so Back does not return to this
                            // screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    // Taps outside the dialog are ignored, so only OK closes it.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();

                } else {
                    Toast.makeText(getActivity(), R.string.homework_plz_try_again, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Stores the bitmap in the shared MediaStore image collection under a title built from "IMG_"
     * and the current time, and returns the content URI for that entry. insertImage returns the
     * URI as a string, which is parsed here.
     */
    private Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "IMG_" + Calendar.getInstance().getTime(), null);
        return Uri.parse(path);
    }

    /**
     * Resolves a content URI to a file path by reading the DATA column of the first row. When the
     * resolver returns no cursor, the URI's own path is returned unchanged.
     */
    private String getRealPathFromUri(Uri contentUri) {
        Cursor cursor = getActivity().getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(index);
            cursor.close();
            return path;
        }
    }


    /**
     * Creates the delegate and session manager, finds every view and installs every click and
     * rating handler. It must run before any method that reads those fields.
     */
    private void initializeView(View view) {
        mCentralDelegate = new CentralDelegate(getActivity());
        mSessionManager = new SessionManager(getActivity());
        txtCommunicationMainTitle = (TextView) view.findViewById(R.id.txtCommunicationMainTitle);
        syncProgressbar = (LinearLayout) view.findViewById(R.id.syncPregressbar);
        txtAddReminder = (TextView) view.findViewById(R.id.txtAddReminder);
        imgListIcon = (ImageView) view.findViewById(R.id.imgListIcon);
        imgResourceIcon = (ImageView) view.findViewById(R.id.imgResourceIcon);
        txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtClickUrl = (TextView) view.findViewById(R.id.txtClickUrl);
        txtDescription = (TextView) view.findViewById(R.id.txtDescription);
        txtPublishedOn = (TextView) view.findViewById(R.id.txtPublishedOn);
        txtUpdatedDate = (TextView) view.findViewById(R.id.txtUpdatedDate);
        txtDownloadFile1 = (TextView) view.findViewById(R.id.txtDownloadFile1);
        txtDownloadFile2 = (TextView) view.findViewById(R.id.txtDownloadFile2);
        txtTimelineType = (TextView) view.findViewById(R.id.txtCommunicationType);
        txtResourceName = (TextView) view.findViewById(R.id.txtResourceName);
        txtResourceRole = (TextView) view.findViewById(R.id.txtResourceRole);
        txtDivider1 = (TextView) view.findViewById(R.id.txtDivider1);
        txtAlreadyGivenRating = (TextView) view.findViewById(R.id.txtAlreadyGivenRating);
        mRatingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        llDownloadFile1 = (LinearLayout) view.findViewById(R.id.llDownloadFile1);
        llDownloadFile2 = (LinearLayout) view.findViewById(R.id.llDownloadFile2);
        imgHelp = (ImageView) view.findViewById(R.id.imageview_communication_detail_smiley_info);
        txtShareCommunication = (TextView) view.findViewById(R.id.txtShareCommunication);

        submit_homework = (TextView) view.findViewById(R.id.submit_homework);
        already_submitted = (TextView) view.findViewById(R.id.already_submitted);
        add_more = (TextView) view.findViewById(R.id.add_more);

        progressBar = view.findViewById(R.id.customProgress);
        message = view.findViewById(R.id.message);
        img_view1 = view.findViewById(R.id.img_view1);
        img_view2 = view.findViewById(R.id.img_view2);
        img_view3 = view.findViewById(R.id.img_view3);
        img_view4 = view.findViewById(R.id.img_view4);

        cardViewLayout1 = view.findViewById(R.id.card_layout1);
        cardViewLayout2 = view.findViewById(R.id.card_layout2);
        cardViewLayout3 = view.findViewById(R.id.card_layout3);
        cardViewLayout4 = view.findViewById(R.id.card_layout4);

        cross_blue1 = view.findViewById(R.id.cross_blue1);
        cross_blue2 = view.findViewById(R.id.cross_blue2);
        cross_blue3 = view.findViewById(R.id.cross_blue3);
        cross_blue4 = view.findViewById(R.id.cross_blue4);

        cross_gray1 = view.findViewById(R.id.cross_gray1);
        message_teacher = view.findViewById(R.id.message_layout);
        file_attachmentList = view.findViewById(R.id.file_attachmentList);
        layoutFileAttach = view.findViewById(R.id.layout_file_attachement);
        linearCardLayout = view.findViewById(R.id.linearcard_layout);
        txtLongDescription = (TextView) view.findViewById(R.id.txtLongDescription);
        see_more = (TextView) view.findViewById(R.id.see_more);
        less_more = (TextView) view.findViewById(R.id.less_more);

        attach_img = view.findViewById(R.id.attach_img);
        delete_img = view.findViewById(R.id.delete_img);
        // add_more stays hidden until the first image is attached; imageView shows it then.
        add_more.setVisibility(View.GONE);
        // Removes the newest part and hides its card. For example, with 3 parts arrayCount is 2,
        // so index 2 is removed and card 3 becomes INVISIBLE. Removing the last one restores the
        // attach button. With no parts, the image_not_found toast is shown.
        delete_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int arrayCount = parts.size() - 1;
                if (arrayCount >= 0) {
                    parts.remove(arrayCount);
                    if (arrayCount == 0) {
                        add_more.setVisibility(View.GONE);
                        attach_img.setVisibility(View.VISIBLE);
                        delete_img.setVisibility(View.GONE);
                        cardViewLayout1.setVisibility(View.INVISIBLE);
                    } else if (arrayCount == 1) {
                        cardViewLayout2.setVisibility(View.INVISIBLE);
                    } else if (arrayCount == 2) {
                        cardViewLayout3.setVisibility(View.INVISIBLE);
                    } else if (arrayCount == 3) {
                        cardViewLayout4.setVisibility(View.INVISIBLE);
                    }
                } else {
                    Toast.makeText(FacebookSdk.getApplicationContext(), R.string.image_not_found, Toast.LENGTH_SHORT).show();
                }
            }
        });
        attach_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialogBox();
            }
        });
        // See more and less switch between the short and long description views, which both hold
        // the same details text. Each button hides itself and shows the other.
        see_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtLongDescription.setVisibility(View.VISIBLE);
                txtDescription.setVisibility(View.GONE);
                less_more.setVisibility(View.VISIBLE);
                see_more.setVisibility(View.GONE);
            }
        });
        less_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtLongDescription.setVisibility(View.GONE);
                txtDescription.setVisibility(View.VISIBLE);
                less_more.setVisibility(View.GONE);
                see_more.setVisibility(View.VISIBLE);

            }
        });
        // Shows the explanation of the rating bar in a message dialog.
        imgHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtilities.showMessageDialog(getActivity(), "Happiness Index", getString(R.string.happiness_index_content));
            }
        });

        // Four is the most parts the card slots can show. At 4 the file_attachments toast is shown
        // instead of the picker.
        add_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (parts.size() == 4) {
                    Toast.makeText(getActivity(), R.string.file_attachments, Toast.LENGTH_LONG).show();
                } else {
                    bottomDialogBox();
                }
            }
        });
        // Submits only when the due date has not passed and at least one image is attached. The
        // communication, student and parent ids come from the session manager, not from the
        // fragment arguments.
        submit_homework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int groupId = mSessionManager.getGroupId();
                Log.e(TAG, "groupId" + groupId);

                String noteWithHomework = message.getText().toString();

                Date c = Calendar.getInstance().getTime();
                // The pattern "yyyy-MM-dd" keeps year, month and day in fixed-width fields, so
                // comparing the strings character by character orders them as dates.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String curDate = df.format(c);
                // A result of 0 means the due date is today and a positive result means it is
                // later, so both allow the submit. A last date earlier than today gives a negative
                // value and shows the date_over toast.
                int ret = mHomeworkLastDate.compareTo(curDate);
                if (ret >= 0) {
                    if (parts.size() > 0) {
                        imageUpload(parts, mSessionManager.getCommunicationId(), mSessionManager.getStudentId(), mSessionManager.getParentId(), groupId, noteWithHomework);
                    } else {
                        Toast.makeText(FacebookSdk.getApplicationContext(), R.string.select_image, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(FacebookSdk.getApplicationContext(), R.string.date_over, Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Ratings are rounded up to whole smileys before they are stored or sent.
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                try {
                    float smileyRating = rating;
                    // For example, 2.5 becomes 3 and 0.5 becomes 1. Only 0 gives 0 and shows the
                    // empty-smileys toast.
                    int smileyRatingFinalCount = (int) Math.ceil(smileyRating);
                    mRatingBar.setRating(smileyRatingFinalCount);
                    mSmileysRating = smileyRatingFinalCount;
                    if (mSmileysRating > 0) {
                        // Save the smiley rating and send it on.
                        postSmileysToServer();
                    } else {
                        Toast.makeText(getActivity(), R.string.empty_smileys_error_msg, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Log.e("CommunicationDetailsFragment ", "", e);
                }
            }
        });

        // This label appears only after the rating has synced, and tapping it only explains why
        // the bar no longer responds.
        txtAlreadyGivenRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getActivity(), R.string.already_given_smileys_msg, Toast.LENGTH_LONG).show();
            }
        });

        // Type 1 and 2 offer to add a calendar event, and type 3 offers a reminder for the due
        // date. Any other type, or a communication that failed to load, does nothing.
        txtAddReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCommunication != null) {
                    Log.d("CommunicationDetailFragment  ", "Add To Calendar ");
                    if (mCommunication.getCommunicationTypeId() == 1) {
                        showCalenderEventDialog("" + getString(R.string.add_event_to_calender), "" + getString(R.string.do_you_want_to_add) + "\"" + mCommunication.getCommunicationName() + "\"" + getString(R.string.to_calendar));
                    } else if (mCommunication.getCommunicationTypeId() == 2) {
                        showCalenderEventDialog("" + getString(R.string.add_notice_to_calender), "" + getString(R.string.do_you_want_to_add) + "\"" + mCommunication.getCommunicationName() + "\"" + getString(R.string.to_calendar));
                    } else if (mCommunication.getCommunicationTypeId() == 3) {
                        showCalenderEventDialog("" + getString(R.string.add_reminder_to_calender), "" + getString(R.string.do_yo_want_to_set_reminder_for_this_homework));
                    }
                }

            }
        });

        // Builds a plain-text summary and hands it to the system share sheet. Empty or null fields
        // are left out, so the message only lists lines that have values.
        txtShareCommunication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                StringBuilder shareMessage = new StringBuilder();
                try {
                    // The communication is read from the database again at tap time, so the share
                    // reflects the stored record. A DbException keeps the previous value.
                    mCommunication = mCentralDelegate.getCommunicationById(mCommunicationId, mSessionManager.getStudentId());
                } catch (DbException e) {
                    e.printStackTrace();
                }

                if (mCommunication != null) {
                    // The opening line depends on the type string: HOMEWORK, NOTICE or EVENT. Each
                    // version has the app link formatted into it, and other types start with no
                    // header.
                    if (mCommunication.getCommunicationType().equals("HOMEWORK")) {
                        shareMessage.append(String.format(getString(R.string.share_homework_content), getString(R.string.share_app_url)));
                    } else if (mCommunication.getCommunicationType().equals("NOTICE")) {
                        shareMessage.append(String.format(getString(R.string.share_notice_content), getString(R.string.share_app_url)));
                    } else if (mCommunication.getCommunicationType().equals("EVENT")) {
                        shareMessage.append(String.format(getString(R.string.share_event_content), getString(R.string.share_app_url)));
                    }

                    String subjectName = "";
                    if (mCommunication.getCommunicationType().equals("HOMEWORK")) {
                        subjectName = mCommunication.getSubject();
                    } else {
                        subjectName = mCommunication.getCommunicationType();
                    }

                    String activityName = "";
                    if (mCommunication.getCommunicationType().equals("HOMEWORK")) {
                        activityName = mCommunication.getCommunicationName();
                    } else {
                        activityName = mCommunication.getCommunicationName();
                    }

                    String strDate = "";
                    try {
                        strDate = DateUtility.getDateFromTimeStampFormatYYDDMM(mCommunication.getToDate());
                        strDate = DateUtility.getDateFromTimeStampFormatYYDDMM(mCommunication.getFromDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // The organisation name is added first, then a comma and the resource name
                    // when both exist. This gives a line such as "School,Teacher".
                    if (mSessionManager.getOrganizationName() != null && !mSessionManager.getOrganizationName().isEmpty()) {
                        shareMessage.append("\n");
                        shareMessage.append(mSessionManager.getOrganizationName());

                    }
                    if (mResourceModel != null && mResourceModel.getResourceName() != null && !mResourceModel.getResourceName().isEmpty()) {
                        shareMessage.append(",");
                        shareMessage.append(mResourceModel.getResourceName());
                        shareMessage.append("\n");

                    }
                    if (mCommunication.getSubject() != null && !mCommunication.getSubject().isEmpty()) {
                        shareMessage.append("Subject : ");
                        shareMessage.append(mCommunication.getSubject());
                        shareMessage.append("\n");

                    }
                    if (mCommunication.getCommunicationName() != null && !mCommunication.getCommunicationName().isEmpty()) {
                        shareMessage.append("Title : ");
                        shareMessage.append(mCommunication.getCommunicationName());
                        shareMessage.append("\n");

                    }
                    if (mCommunication.getDetails() != null && !mCommunication.getDetails().isEmpty()) {
                        shareMessage.append("Description : ");
                        shareMessage.append(mCommunication.getDetails());
                        shareMessage.append("\n");

                    }
                    // Dates are reformatted by DateUtility. A ParseException drops the value but
                    // keeps the "From Date : " label and its line break.
                    if (mCommunication.getFromDate() != null && !mCommunication.getFromDate().isEmpty()) {
                        shareMessage.append("From Date : ");
                        try {
                            shareMessage.append(DateUtility.getDateFromTimeStampFormatYYDDMM(mCommunication.getFromDate()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        shareMessage.append("\n");
                    }
                    if (mCommunication.getToDate() != null && !mCommunication.getToDate().isEmpty()) {
                        shareMessage.append("To Date : ");
                        try {
                            shareMessage.append(DateUtility.getDateFromTimeStampFormatYYDDMM(mCommunication.getToDate()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        shareMessage.append("\n");
                    }

                    String shareMessageStr = String.valueOf(shareMessage);

                    ShareUtilities.shareAction(getActivity(), shareMessageStr);
                }
            }
        });
    }

    /**
     * Bottom sheet offering gallery or camera. Either choice cancels the sheet and starts an
     * activity whose result comes back in onActivityResult.
     */
    private void bottomDialogBox() {
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        dialog.setContentView(R.layout.bottom_dialog_box);

        LinearLayout gallery_layout = (LinearLayout) dialog.findViewById(R.id.gallery_layout);
        LinearLayout camera_layout = (LinearLayout) dialog.findViewById(R.id.camera_layout);

        gallery_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "Gallery");
                // ACTION_PICK on the external images collection returns a content URI that
                // getRealPathFromUri can resolve through MediaStore.
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_GALLERY_PHOTO);
                dialog.cancel();
            }
        });

        camera_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera is launched only if some app can handle ACTION_IMAGE_CAPTURE. When
                // none can, the sheet closes and nothing happens.
                if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    Log.e(TAG, "Camera");
                    startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                }
                dialog.cancel();
            }
        });
        dialog.show();

    }

    /**
     * Creates an empty, uniquely named .jpg file in the app's own external pictures folder and
     * records its absolute path in currentPhotoPath. File.createTempFile adds random digits after
     * the "JPEG_" timestamp prefix.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        currentPhotoPath = image.getAbsolutePath();

        return image;
    }

    /**
     * On OK, converts the stored dates to timestamps and writes a calendar entry for the current
     * communication. Cancel only closes the dialog. Any exception while building the dialog is
     * printed.
     */
    public void showCalenderEventDialog(String title, String message) {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(title).setMessage(message).setCancelable(false).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton(getString(R.string.ok_caps), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    if (mCommunication != null) {
                        try {
                            // Type 1 and 2 become an event spanning the from and to dates. Type 3
                            // becomes a reminder that uses the due date for both start and end,
                            // with the place from getLocation.
                            if (mCommunication.getCommunicationTypeId() == 1 || mCommunication.getCommunicationTypeId() == 2) {
                                CalenderEventsUtility.addEventToCalender(getActivity(), DateUtility.getTimeStampFromDateyymmdd(mCommunication.getFromDate()), DateUtility.getTimeStampFromDateyymmdd(mCommunication.getToDate()), mCommunication.getCommunicationName());
                            } else if (mCommunication.getCommunicationTypeId() == 3) {
                                CalenderEventsUtility.addReminderToCalender(getActivity(), DateUtility.getTimeStampFromDateyymmdd(mCommunication.getDueDate()), DateUtility.getTimeStampFromDateyymmdd(mCommunication.getDueDate()), mCommunication.getCommunicationName(), mCommunication.getDetails(), getLocation(mCommunication.getLatitude(), mCommunication.getLongitude()), 0, "");
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the locality of the first geocoder match for the given coordinates. It returns an
     * empty string when the geocoder finds nothing, or when parsing or the lookup throws, and it
     * can return null when the match has no locality.
     */
    private String getLocation(String lati, String longi) {
        String city = "";
        if (lati == "" || longi == "") {
            city = "";
        } else {
            try {
                Geocoder geocoder;
                List<Address> addresses;
                geocoder = new Geocoder(getActivity(), Locale.getDefault());

                // Requests at most one result. The other address fields read below are local
                // variables only; city is the one value returned.
                addresses = geocoder.getFromLocation(Double.parseDouble(lati), Double.parseDouble(longi), 1);
                if (addresses.size() > 0) {

                    String address = addresses.get(0).getAddressLine(0);
                    city = addresses.get(0).getLocality();
                    String state = addresses.get(0).getAdminArea();
                    String country = addresses.get(0).getCountryName();
                    String postalCode = addresses.get(0).getPostalCode();
                    String knownName = addresses.get(0).getFeatureName(); // Only if available else return NULL
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return city;

    }


    /**
     * Loads the communication for the current student and fills every detail view from it. A null
     * record or any exception leaves the views as inflated, and mCommunication then stays null for
     * the reminder and share handlers.
     */
    private void getCommunicationDetails() {
        try {
            mCommunication = mCentralDelegate.getCommunicationById(mCommunicationId, mSessionManager.getStudentId());
            if (mCommunication != null) {
                setCommDetailsIcon(mCommunication.getCommunicationTypeId());
                setResourceData(mCommunication.getCreatedBy());
                // Type 3 shows the subject as a main heading above the title; other types hide it.
                if (mCommunication.getCommunicationTypeId() == 3) {
                    txtCommunicationMainTitle.setVisibility(View.VISIBLE);
                    txtCommunicationMainTitle.setText(mCommunication.getSubject());
                } else {
                    txtCommunicationMainTitle.setVisibility(View.GONE);
                }
                txtTitle.setText(mCommunication.getCommunicationName());
                txtDescription.setText(mCommunication.getDetails());
                txtLongDescription.setText(mCommunication.getDetails());
                setDateFeilds(mCommunication.getCommunicationTypeId());
                txtTimelineType.setText(mCommunication.getHead());
                try {
                    // An empty updated date hides the label, and a null value or parse failure is
                    // caught and hides it too.
                    if (!(mCommunication.getUpdatedDate().equalsIgnoreCase(""))) {
                        txtUpdatedDate.setVisibility(View.VISIBLE);
                        txtUpdatedDate.setText("" + DateUtility.getDateFromTimeStampFormatYYDDMM(mCommunication.getUpdatedDate()));
                    } else {
                        txtUpdatedDate.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    txtUpdatedDate.setVisibility(View.GONE);
                }
                txtDownloadFile1.setText("");
                txtDownloadFile2.setText("");
                txtDownloadFile1.setVisibility(View.GONE);
                txtDownloadFile2.setVisibility(View.GONE);
                // A web URL is shown only if java.net.URL accepts it. It then becomes a "click
                // here" HTML link handled by MovementCheck, and a MalformedURLException hides the
                // link instead.
                if (mCommunication.getWebUrl() != null) {
                    if (mCommunication.getWebUrl().equalsIgnoreCase("") || mCommunication.getWebUrl().isEmpty()) {
                        txtClickUrl.setVisibility(View.GONE);
                    } else {
                        if (null != mCommunication.getWebUrl()) {
                            try {
                                url = new URL(mCommunication.getWebUrl());
                                Log.d(TAG, " URL: " + url);
                                txtClickUrl.setVisibility(View.VISIBLE);
                                String clickHereUrl = "<br><a href=\"" + mCommunication.getWebUrl() + "\">click here for more info...</a>";
                                txtClickUrl.setText(Html.fromHtml(clickHereUrl));
                                txtClickUrl.setMovementMethod(MovementCheck.getInstance());
                            } catch (MalformedURLException e) {
                                Log.e(TAG, "Malformed URL: " + e);
                                Log.d(TAG, " URL: " + url);
                                txtClickUrl.setVisibility(View.GONE);
                            }
                        }
                    }
                }


                final ArrayList<CompositeMediaModel> compositeMediaModels = mCommunication.getCompositeMediaModels();
                // At most two attachments are listed, each as its name followed by a readable size
                // in brackets. Entries after the second are not shown.
                if (null != compositeMediaModels && compositeMediaModels.size() > 0) {
                    if (compositeMediaModels.size() == 1) {
                        txtDownloadFile1.setVisibility(View.VISIBLE);
                        txtDownloadFile2.setVisibility(View.GONE);
                        String fileSize1 = " (" + Utilities.getHumanReadableByteCount(compositeMediaModels.get(0).getSize(), true) + ")";
                        Log.e("CommunicationDetailsFragment", " FILESIZE   :::   " + fileSize1);
                        txtDownloadFile1.setText(compositeMediaModels.get(0).getFileName() + fileSize1);
                    } else if (compositeMediaModels.size() > 1) {
                        txtDownloadFile1.setVisibility(View.VISIBLE);
                        txtDownloadFile2.setVisibility(View.VISIBLE);
                        String fileSize1 = " (" + Utilities.getHumanReadableByteCount(compositeMediaModels.get(0).getSize(), true) + ")";
                        String fileSize2 = " (" + Utilities.getHumanReadableByteCount(compositeMediaModels.get(1).getSize(), true) + ")";
                        Log.e("CommunicationDetailsFragment", " FILESIZE   :::   " + fileSize1);
                        Log.e("CommunicationDetailsFragment", " FILESIZE   :::   " + fileSize2);
                        txtDownloadFile1.setText(compositeMediaModels.get(0).getFileName() + fileSize1);
                        txtDownloadFile2.setText(compositeMediaModels.get(1).getFileName() + fileSize2);
                    }
                }


                // The handlers capture the list and fixed indexes 0 and 1 and pass the chosen
                // media model to downloadCommunicationMedia.
                llDownloadFile1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtilities.downloadCommunicationMedia(getActivity(), compositeMediaModels.get(0), true);
                    }
                });
                llDownloadFile2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtilities.downloadCommunicationMedia(getActivity(), compositeMediaModels.get(1), true);
                    }
                });
                txtShareCommunication.setText(" SHARE  " + mCommunication.getCommunicationType());
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the author's name, role and picture and restores any saved rating. A rating that has
     * already synced locks the bar. With no resource row, the whole author and rating area is
     * hidden.
     */
    private void setResourceData(int resourceId) {
        try {
            Log.e("CommunicationDetailsFragment", "GET Resource Id   :::   " + resourceId);
            mResourceModel = mCentralDelegate.getCommunicationResourcesById(resourceId);
            if (null != mResourceModel) {
                Log.e("CommunicationDetailsFragment", "GET Resource Name   :::   " + mResourceModel.getResourceName());
                Log.e("CommunicationDetailsFragment", "GET Resource URL   :::   " + mResourceModel.getThumImageUrl());
                // Name and role are hidden independently when empty, so a resource with a name but
                // no role still shows its name.
                if (!mResourceModel.getResourceName().equalsIgnoreCase("") && !mResourceModel.getResourceName().isEmpty()) {
                    txtResourceName.setText(mResourceModel.getResourceName());

                } else {
                    txtResourceName.setVisibility(View.GONE);
                }
                if (!mResourceModel.getResourceRole().equalsIgnoreCase("") && !mResourceModel.getResourceRole().isEmpty()) {
                    txtResourceRole.setText(mResourceModel.getResourceRole());
                } else {
                    txtResourceRole.setVisibility(View.GONE);
                }
                // The picture is shown only when both name and role have text.
                if (!mResourceModel.getResourceName().equalsIgnoreCase("") && !mResourceModel.getResourceName().isEmpty()
                        && !mResourceModel.getResourceRole().equalsIgnoreCase("") && !mResourceModel.getResourceRole().isEmpty()) {
                    Utilities.setResourceImage(getActivity(), mResourceModel.getResourceId(), imgResourceIcon);
                } else {
                    imgResourceIcon.setVisibility(View.GONE);
                }

                // The smiley row is keyed by resource id and communication id. It exists only
                // after the user rated this communication on this device.
                TeacherSmiley mTeacherSmiley = mCentralDelegate.getSmileyDetailsById(mResourceModel.getResourceId(), mCommunicationId);
                if (mTeacherSmiley != null) {
                    mRatingBar.setVisibility(View.VISIBLE);
                    imgHelp.setVisibility(View.VISIBLE);
                    mRatingBar.setRating((float) mTeacherSmiley.getSmileyCount());
                    if (mTeacherSmiley.getSyncStatus().equalsIgnoreCase("SYNC")) {
                        txtAlreadyGivenRating.setVisibility(View.VISIBLE);
                        mRatingBar.setFocusable(false);
                        // A touch listener that returns true consumes every event, so the synced
                        // rating can no longer be changed by touch.
                        mRatingBar.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return true;
                            }
                        });
                    } else {
                        txtAlreadyGivenRating.setVisibility(View.GONE);
                        mRatingBar.setFocusable(true);
                    }
                }
            } else {
                txtResourceName.setVisibility(View.GONE);
                txtResourceRole.setVisibility(View.GONE);
                imgResourceIcon.setVisibility(View.GONE);
                mRatingBar.setVisibility(View.GONE);
                txtDivider1.setVisibility(View.GONE);
                txtAlreadyGivenRating.setVisibility(View.GONE);
                imgHelp.setVisibility(View.GONE);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Chooses the date line by type. Type 1 shows a formatted from-to range, 2 the raw publish
     * date, 3 the due date, 5 a formatted range with colons and 6 the raw from and to strings. Any
     * exception hides the line, and other types leave it as inflated.
     */
    private void setDateFeilds(int commTypeId) {
        switch (commTypeId) {
            case 1:
                try {
                    txtPublishedOn.setText(getString(R.string.from) + " " + DateUtility.getDateFromTimeStampFormatYYDDMM(mCommunication.getFromDate()) + " " + getString(R.string.to) + " " + DateUtility.getDateFromTimeStampFormatYYDDMM(mCommunication.getToDate()));

                } catch (Exception e) {
                    txtPublishedOn.setVisibility(View.GONE);
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    txtPublishedOn.setText(getString(R.string.published_on) + " : " + mCommunication.getPublishOn());
                } catch (Exception e) {
                    txtPublishedOn.setVisibility(View.GONE);
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    // An empty due date hides both the date line and the reminder button, since
                    // there is no day to set a reminder for.
                    if (mCommunication.getDueDate().equalsIgnoreCase("")) {
                        txtAddReminder.setVisibility(View.GONE);
                        txtPublishedOn.setVisibility(View.GONE);
                    } else {
                        txtAddReminder.setVisibility(View.VISIBLE);
                        txtPublishedOn.setText(getString(R.string.submission_date) + " : " + DateUtility.getDateFromTimeStampFormatYYDDMM(mCommunication.getDueDate()));
                    }
                } catch (Exception e) {
                    txtPublishedOn.setVisibility(View.GONE);
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    txtPublishedOn.setText(getString(R.string.from) + " : " + DateUtility.getDateFromTimeStampFormatYYDDMM(mCommunication.getFromDate()) + " - " + getString(R.string.to) + " : " + DateUtility.getDateFromTimeStampFormatYYDDMM(mCommunication.getToDate()));
                } catch (Exception e) {
                    txtPublishedOn.setVisibility(View.GONE);
                    e.printStackTrace();
                }
                break;
            case 6:
                try {
                    txtPublishedOn.setText(getString(R.string.from) + " : " + mCommunication.getFromDate() + " - " + getString(R.string.to) + " : " + mCommunication.getToDate());
                } catch (Exception e) {
                    txtPublishedOn.setVisibility(View.GONE);
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Sets the list icon, the "already rated" badge background and the reminder button's colour
     * and text per type. Type 5 hides the reminder button, and unknown types keep the layout
     * defaults.
     */
    private void setCommDetailsIcon(int commTypeId) {
        switch (commTypeId) {
            case 1:
                imgListIcon.setImageResource(R.drawable.ic_timeline_event);
                txtAlreadyGivenRating.setBackgroundResource(R.drawable.rounded_corner_event);
                txtAddReminder.setTextColor(getActivity().getResources().getColor(R.color.event_color));
                txtAddReminder.setText(R.string.add_to_calender);
                txtAddReminder.setVisibility(View.VISIBLE);
                break;
            case 2:
                imgListIcon.setImageResource(R.drawable.ic_timeline_notice);
                txtAlreadyGivenRating.setBackgroundResource(R.drawable.rounded_corner_notice);
                txtAddReminder.setTextColor(getActivity().getResources().getColor(R.color.notice_color));
                txtAddReminder.setText(R.string.add_to_calender);
                txtAddReminder.setVisibility(View.VISIBLE);
                break;
            case 3:

                imgListIcon.setImageResource(R.drawable.ic_timeline_homework);
                txtAlreadyGivenRating.setBackgroundResource(R.drawable.rounded_corner_homework);
                txtAddReminder.setTextColor(getActivity().getResources().getColor(R.color.homework_color));
                txtAddReminder.setText(R.string.set_reminder);
                txtAddReminder.setVisibility(View.VISIBLE);
                break;
            case 5:
                imgListIcon.setImageResource(R.drawable.ic_timeline_calendar);
                txtAlreadyGivenRating.setBackgroundResource(R.drawable.rounded_corner_calender);
                txtAddReminder.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }


    /**
     * Implemented by the host activity, which receives a TeacherSmiley whose inner list carries
     * the records to send.
     */
    public interface CommunicationDetailViewListener {
        public void onActionGiveSmileys(TeacherSmiley model);
    }


    /**
     * Looks up the current student's parent id, returning 0 when the lookup throws a
     * BusinessException.
     */
    public int getParentId() {
        int parentId = 0;
        try {
            parentId = mCentralDelegate.getStudentDetailsByStudentId(mSessionManager.getStudentId()).getParentId();
        } catch (BusinessException e) {
            Log.e("ParentDashboardFragment", "", e);
        }
        return parentId;
    }


    /**
     * Confirms a rating before posting it. When the author is known, the title gains the "to"
     * string and the resource name.
     */
    public void showMessageDialog(Context context, String title, String message) {
        if (null != mResourceModel) {
            title = title + getString(R.string.to) + mResourceModel.getResourceName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title).setMessage(message).setCancelable(false).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(getString(R.string.ok_caps), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                postSmileysToServer();

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * If a smiley row already exists, the bar is reset to the stored count, so a new rating does
     * not replace a stored one, and an unsynced row is sent again. With no row, a new one is
     * created from mSmileysRating. Nothing happens without a resource model.
     */
    private void postSmileysToServer() {
        try {
            if (mResourceModel != null) {
                TeacherSmiley mTeacherSmiley = mCentralDelegate.getSmileyDetailsById(mResourceModel.getResourceId(), mCommunicationId);
                if (mTeacherSmiley != null) {
                    mRatingBar.setVisibility(View.VISIBLE);
                    txtAlreadyGivenRating.setVisibility(View.GONE);
                    imgHelp.setVisibility(View.VISIBLE);
                    mRatingBar.setRating((float) mTeacherSmiley.getSmileyCount());
                    if (!mTeacherSmiley.getSyncStatus().equalsIgnoreCase("SYNC")) {
                        // Resend the stored rating that is not synced yet
                        sendSmileys();
                    }
                } else {
                    addTeacherSmileysToDBAndPost(mSmileysRating);
                }
            }

        } catch (Exception e) {
            Log.e("CommunicationDetailsFragment ", "", e);
        }
    }

    /**
     * Builds an UNSYNC smiley record from the communication, the author and the device id, saves
     * it, then wraps it in a one-item list and passes it to the host. A SecurityException from
     * reading the device id is logged, and then no record is saved.
     */
    private void addTeacherSmileysToDBAndPost(int smileysCount) {
        try {
            DeviceInfo deviceInfo = new DeviceInfo(getActivity());
            String deviceId = deviceInfo.getDeviceID();
            if (mResourceModel != null) {
                TeacherSmiley mTeacherSmiley = new TeacherSmiley();
                mTeacherSmiley.setSchoolId(mCommunication.getSchoolId());
                mTeacherSmiley.setResourceId(mResourceModel.getResourceId());
                mTeacherSmiley.setParentId(getParentId());
                mTeacherSmiley.setActivityId(mCommunication.getCommunicationId());
                mTeacherSmiley.setActivityType(mCommunication.getCommunicationType());
                mTeacherSmiley.setSmileyCount(smileysCount);
                // The unique id comes from DateUtility.uniqueCurrentTimeMS, the date from
                // getCurrentDateInDDMMYYYYFormat.
                mTeacherSmiley.setUniqueId("" + DateUtility.uniqueCurrentTimeMS());
                mTeacherSmiley.setDeviceId(deviceId);
                mTeacherSmiley.setNote(mCommunication.getNote());
                mTeacherSmiley.setStatus(mCommunication.getStatus());
                mTeacherSmiley.setSmileyDate(String.valueOf(DateUtility.getCurrentDateInDDMMYYYYFormat()));
                // New records start as UNSYNC. setResourceData locks the rating bar only once the
                // stored status reads SYNC.
                mTeacherSmiley.setSyncStatus("UNSYNC");
                mTeacherSmiley.setTeacherSmileyList(null);
                boolean flag = mCentralDelegate.addCommunicationSmiley(mTeacherSmiley);
                Log.e("CommunicationFragment", " Added flag  :::   " + flag);
                if (mCallback != null) {
                    // The host expects a wrapper object whose list holds the records, not the
                    // record itself.
                    TeacherSmiley finalTeacherSmiley = new TeacherSmiley();
                    ArrayList<TeacherSmiley> teacherSmileyArrayList = new ArrayList<>();
                    teacherSmileyArrayList.add(mTeacherSmiley);
                    if (teacherSmileyArrayList.size() > 0) {
                        finalTeacherSmiley.setTeacherSmileyList(teacherSmileyArrayList);
                        mCallback.onActionGiveSmileys(finalTeacherSmiley);
                    }
                }
            }
        } catch (SecurityException se) {
            Log.e("CommunicationDetailFragment", "============== Permissions not granted ==============");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rereads the stored smiley row and forwards it to the host in the same wrapper form. Nothing
     * is sent when there is no listener, no resource or no stored row.
     */
    private void sendSmileys() {
        try {
            if (mCallback != null) {
                if (mResourceModel != null) {
                    TeacherSmiley mTeacherSmiley = mCentralDelegate.getSmileyDetailsById(mResourceModel.getResourceId(), mCommunicationId);
                    ArrayList<TeacherSmiley> teacherSmileyArrayList = new ArrayList<>();
                    if (mTeacherSmiley != null) {
                        teacherSmileyArrayList.add(mTeacherSmiley);
                    }
                    TeacherSmiley finalTeacherSmiley = new TeacherSmiley();
                    if (teacherSmileyArrayList.size() > 0) {
                        finalTeacherSmiley.setTeacherSmileyList(teacherSmileyArrayList);
                        mCallback.onActionGiveSmileys(finalTeacherSmiley);
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // Reloads the resource data of the current communication
    public void refreshFragment() {
        // The null check covers a failed database load. Rerunning setResourceData also rereads the
        // smiley row, so a record now marked SYNC locks the rating bar.
        if (mCommunication != null) {
            setResourceData(mCommunication.getCreatedBy());
        }
    }

    private void deleteLoadImage(int i) {
    }


    /**
     * Lists the media of an earlier submission and overlays a mark chosen from the overall
     * response status and each item's own status.
     */
    class ImageViewAdapter extends RecyclerView.Adapter<ImageViewAdapter.ViewHolder> {
        Context context;
        List<MediaList> list;
        String comm_res_status;

        /**
         * The list is kept by reference, so clearing communicationResponse in getHomework also
         * empties the list an adapter from an earlier emission holds.
         */
        public ImageViewAdapter(FragmentActivity activity, List<MediaList> list, String string) {
            this.context = activity;
            this.list = list;
            this.comm_res_status = string;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            MediaList model = list.get(position);
            String uri = model.getMediaPath();
            String status = model.getStatus();

            // Tapping an image opens FullImagePreview only for a REJECTED response, passing Temp
            // as 1 and the student name; for other statuses the tap does nothing.
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (comm_res_status.equals("REJECTED")) {
                        Intent fullImagePreview = new Intent(getActivity(), FullImagePreview.class);
                        fullImagePreview.putExtra("Temp", 1);
                        fullImagePreview.putExtra("studentName", studentName);
                        startActivity(fullImagePreview);
                    }
                }
            });

            // SUBMITTED shows the black mark and ACCEPTED the green one. REJECTED uses each item's
            // status: ACTIVE items get green and REJECTED items red, while a null or other item
            // status loads no image at all.
            if (comm_res_status.equals("SUBMITTED")) {
                Glide.with(requireActivity()).load(uri).into(holder.img);
                holder.tick_black.setVisibility(View.VISIBLE);
            } else if (comm_res_status.equals("REJECTED")) {
                if (status != null) {
                    if (status.equals("ACTIVE")) {
                        Log.e(TAG, "status" + status);
                        Glide.with(requireActivity()).load(uri).into(holder.img);
                        holder.cross_green.setVisibility(View.VISIBLE);

                    } else if (status.equals("REJECTED")) {
                        Glide.with(requireActivity()).load(uri).into(holder.img);
                        holder.cross_red.setVisibility(View.VISIBLE);
                    }
                }
            } else if (comm_res_status.equals("ACCEPTED")) {
                Log.e(TAG, "status" + status);
                Glide.with(requireActivity()).load(uri).into(holder.img);
                holder.cross_green.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * The field names differ from the layout ids: tick_blue is bound to cross_blue1 and
         * tick_black to cross_gray1.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView img, tick_blue, tick_black, cross_red, cross_green;

            public ViewHolder(View itemView) {
                super(itemView);
                img = (ImageView) itemView.findViewById(R.id.img1);
                tick_blue = (ImageView) itemView.findViewById(R.id.cross_blue1);
                tick_black = (ImageView) itemView.findViewById(R.id.cross_gray1);
                cross_red = (ImageView) itemView.findViewById(R.id.cross_red);
                cross_green = (ImageView) itemView.findViewById(R.id.cross_green);
            }
        }
    }
}
