/*
 * Backs a preview of submitted homework media. It loads submissions and gallery items, resubmits
 * or rejects an item, and deletes media, each through its own backend request. Every request runs
 * on an IO thread and delivers on the main thread. There it sets one private MutableLiveData,
 * which observers see through a matching read-only LiveData field. Subscriptions are split across
 * three CompositeDisposable containers: rejections, gallery loads, and everything else. onCleared
 * clears all three. reSubmitHomework is the only method that reports a failure to observers; the
 * others only log errors.
 */
package com.welrozo.android.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.welrozo.android.models.CommunicationResponceModel
import com.welrozo.android.models.CommunicationResponseModel
import com.welrozo.android.models.HomeworkDeleteModel
import com.welrozo.android.models.HomeworkResubmitModel
import com.welrozo.android.models.RejectHomeworkModel
import com.welrozo.android.service.RubixTeacherService
import com.welrozo.android.sync.RestClient

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import okhttp3.MultipartBody

import timber.log.Timber

class ImagePreviewViewModel(mRubixTeacherService: RubixTeacherService) : ViewModel() {

    /**
     * This is public, so outside code can add subscriptions here too, and onCleared disposes those
     * as well.
     */
    val mCompositeDisposable = CompositeDisposable()

    private val restClient = RestClient("https://school-api.example/api/", true)
    private val homeworkListLiveData: MutableLiveData<CommunicationResponseModel> = MutableLiveData()
    private val resubmitHomework: MutableLiveData<HomeworkResubmitModel> = MutableLiveData()
    private val homeworkDeleteMutableLiveData: MutableLiveData<HomeworkDeleteModel> = MutableLiveData()
    private val responseIdMutableLiveData: MutableLiveData<CommunicationResponceModel> = MutableLiveData()
    private val compositeDisposableResponse = CompositeDisposable()
    private val rejectHomeworkMutableLiveData:MutableLiveData<RejectHomeworkModel> = MutableLiveData()
    private val rejectHwDisposableResponse = CompositeDisposable()
    /**
     * Only getGalaryObjByComResId sets the value behind this field.
     */
    var comResponseIdListLiveData:LiveData<CommunicationResponceModel> = responseIdMutableLiveData
    var homeworkSubListLiveDate: LiveData<CommunicationResponseModel> = homeworkListLiveData
    var resubmitHomeworkLiveData: LiveData<HomeworkResubmitModel> = resubmitHomework
    var rejectHomeworkLiveData:LiveData<RejectHomeworkModel> = rejectHomeworkMutableLiveData
    var homeworkDeleteLiveData: LiveData<HomeworkDeleteModel> = homeworkDeleteMutableLiveData

    /**
     * This is the same submission lookup as in the submission view model. Errors are only logged,
     * which leaves the last list in homeworkSubListLiveDate in place.
     */
    fun getSubmittedHomework(communicationId: Int, studentId: Int){

        mCompositeDisposable.add(restClient.backendService.getSubmittedHomework( communicationId, studentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    Timber.d("ONNEXT")
                    homeworkListLiveData.value = it
                }, {
                    Timber.e(it)
                }, {
                    Timber.d("COMPLETE")
                }))

    }

    fun reSubmitHomework(img_filePart: MultipartBody.Part, communicationId: Int, img_mediaId: Int, commResponseId: Int ){

        // A new send drops the previous answer, so a new observer does not take it for this one.
        resubmitHomework.value = null
        // The single file part is sent together with the communication, media and response ids, in
        // the order the backend call takes them.
        mCompositeDisposable.add(restClient.backendService.reSubmitHomework( img_filePart,communicationId,img_mediaId,commResponseId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    Timber.d("ONNEXT")
                    // Every answer reaches resubmitHomeworkLiveData; a failed request arrives
                    // as a model without a status.
                    resubmitHomework.value=it
                }, {
                    Timber.e(it)
                    resubmitHomework.value = HomeworkResubmitModel()
                }, {
                    Timber.d("COMPLETE")
                }))

    }

    /**
     * Errors are only logged, so observers of rejectHomeworkLiveData cannot tell a failed
     * rejection from one still pending. Unlike reSubmitHomework, the old value is not cleared
     * first, so a newly attached observer receives the previous rejection result at once.
     */
    fun rejectHomework(commResponseId:Int,mediaIds:Int){

        rejectHwDisposableResponse.add(restClient.backendService.rejectHomework(commResponseId, mediaIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    Timber.d("ONNEXT")
                    rejectHomeworkMutableLiveData.value=it
                }, {
                    Timber.e(it)
                }, {
                    Timber.d("COMPLETE")
                }))

    }

    fun deleteMediaItem(mediaId: Int?, communicationId: Int) {
        // mediaId!! throws a NullPointerException on the calling thread when mediaId is null,
        // before any request is built. Callers must therefore pass a non-null id even though the
        // parameter type allows null.
        mCompositeDisposable.add(restClient.backendService.deleteMediaItem(mediaId!!, communicationId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    Timber.d("ONNEXT")
                    // Delete results reach observers through homeworkDeleteLiveData.
                    homeworkDeleteMutableLiveData.value=it
                }, {
                    Timber.e(it)
                }, {
                    Timber.d("COMPLETE")
                }))
    }

    fun getGalaryObjByComResId(communicationResponseId:Int){

        // Gallery loads are kept in their own container, yet they are still disposed in onCleared;
        // a failure is only logged and keeps the previous gallery value.
        compositeDisposableResponse.add(restClient.backendService.getGalaryObjByComResId(communicationResponseId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    Timber.d("ONNEXT")
                    responseIdMutableLiveData.value=it
                }, {
                    Timber.e(it)
                }, {
                    Timber.d("COMPLETE")
                }))

    }

    /**
     * Every container must be cleared here. A container left out would keep its requests alive,
     * and they would write into LiveData after the view model is cleared.
     */
    override fun onCleared() {
        mCompositeDisposable.clear()
        compositeDisposableResponse.clear()
        rejectHwDisposableResponse.clear()
    }
}
