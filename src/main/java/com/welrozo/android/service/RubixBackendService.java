/*
 * Declares, as a Retrofit interface, the backend calls for listing, submitting, reviewing,
 * resubmitting and deleting homework tied to a communication. Each method returns an RxJava
 * Observable, so the HTTP request runs only once it is subscribed, and the response body is
 * converted into the declared model type. Ids link the calls: communicationId from the list names
 * a homework for saving and for the submitted-student list, while studentId, commResponseId and
 * mediaIds narrow a call to one response or media item.
 */
package com.welrozo.android.service;

import com.welrozo.android.models.CommunicationResponceModel;
import com.welrozo.android.models.CommunicationResponseModel;
import com.welrozo.android.models.CommunicationSubModel;
import com.welrozo.android.models.HomeworkDeleteModel;
import com.welrozo.android.models.HomeworkResubmitModel;
import com.welrozo.android.models.HomeworkSubModel;
import com.welrozo.android.models.RTcomHomeworklistModel;
import com.welrozo.android.models.RejectHomeworkModel;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface RubixBackendService {

    /**
     * firstResult and maxResults page the list; with maxResults 20 a caller asks for firstResult
     * 0, then 20, then 40 to walk successive pages.
     */
    @GET("communicationResponse/communicationList")
    Observable<List<RTcomHomeworklistModel>> getHomeworkListByTeacher(@Query("classId") int classId,
                                                                      @Query("divId") int divId,
                                                                      @Query("subjectId") int subjectId,
                                                                      @Query("firstResult") int firstResult,
                                                                      @Query("maxResults") int maxResults);

    @Multipart
    @POST("communicationResponse/saveHomeWork")
    Observable<HomeworkSubModel> saveHomework(@Part List<MultipartBody.Part> media,
                                              @Part("communicationId") int communicationId,
                                              @Part("studentId") int studentId,
                                              @Part("resourceId") int resourceId,
                                              @Part("groupId") int groupId,
                                              @Part("noteWithHomework") String noteWithHomework);

    @GET("communicationResponse/summittedStudentList")
    Observable<List<CommunicationSubModel>> getCheckSubmissionDetail(@Query("classId") int classId,
                                                                     @Query("divId") int divId,
                                                                     @Query("subjectId") int subjectId,
                                                                     @Query("communicationId") int communicationId);

    @GET("communicationResponse/submitedHomeWork")
    Observable<CommunicationResponseModel> getSubmittedHomework(@Query("communicationId") int communicationId,
                                                                @Query("studentId") int studentId);

    /**
     * The response is read as a flat string-to-string map rather than a model class.
     */
    @GET("android/r_teacherApp/get_subject_by_class")
    Observable<Map<String, String>> getSubjectByClassId(@Query("classId") int classId);

    /**
     * Retrofit expands each list into one repeated query parameter per element, so acceptIds [3,
     * 5] becomes acceptIds=3&acceptIds=5; an empty list adds no parameter of that name.
     */
    @PUT("communicationResponse/communicationResponseAcceptAllRejectAll")
    Observable<RejectHomeworkModel> comminicationResponceAcceptReject(@Query("acceptIds") ArrayList<Integer> acceptIds,
                                                                      @Query("rejectIds") ArrayList<Integer> rejectIds,
                                                                      @Query("resourceId") int resourceId);

    /**
     * mediaIds is a single int here, so one media item is named per call.
     */
    @POST("communicationResponse/rejectHomework")
    Observable<RejectHomeworkModel> rejectHomework(@Query("commResponseId") int commResponseId,
                                                   @Query("mediaIds") int mediaIds);

    @PUT("communicationResponse/deleteSubmitStudentHomeWork")
    Observable<HomeworkDeleteModel> deleteMediaItem(@Query("mediaIds") int mediaIds,
                                                    @Query("communicationId") int communicationId);

    /**
     * FieldMap needs a form-encoded request; the keys (resource ids in their string form) are the
     * field names.
     */
    @FormUrlEncoded
    @PUT("communicationResponse/updatehomeworkStatus")
    Observable<HomeworkResubmitModel> communicationListStatusUpdate(@FieldMap Map<String, String> resourceID);

    @GET("communicationResponse/HomeWork")
    Observable<CommunicationResponceModel> getGalaryObjByComResId(@Query("communicationResponseId") int communicationResponseId);


    /**
     * Unlike saveHomework, exactly one media part is sent, together with the media id and response
     * id it is sent for.
     */
    @Multipart
    @PUT("communicationResponse/reSubmitStudentHomeWork")
    Observable<HomeworkResubmitModel> reSubmitHomework(@Part MultipartBody.Part media,
                                                       @Part("communicationId") int communicationId,
                                                       @Part("mediaIds") int mediaIds,
                                                       @Part("commResponseId") int commResponseId);
}
