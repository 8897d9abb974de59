/*
 * Fetches check-submission details and a teacher's homework list from a REST backend, and sends
 * accept and reject ID lists for a resource. Each request runs on the io scheduler and writes its
 * result on the main thread into a MutableLiveData, which is exposed through a matching LiveData
 * property. Each of the three request kinds has its own CompositeDisposable, and onCleared clears
 * all three so no request delivers once the view model is gone. The two fetches only log errors,
 * so the previous value stays in place.
 */
package com.welrozo.android.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.welrozo.android.models.CommunicationSubModel
import com.welrozo.android.models.RTcomHomeworklistModel
import com.welrozo.android.models.RejectHomeworkModel
import com.welrozo.android.service.RubixTeacherService
import com.welrozo.android.sync.RestClient

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class RTCommunicationViewModel (
    private val rubixTeacherService: RubixTeacherService
) : ViewModel() {

    val commSub_mutable_LiveData = MutableLiveData<List<CommunicationSubModel>>()
    val mCompositeDisposable = CompositeDisposable()
    /**
     * This holds the same object as commSub_mutable_LiveData but is typed as LiveData, so
     * observers can read it but not set it.
     */
    var communicationSubLiveData: LiveData<List<CommunicationSubModel>> = commSub_mutable_LiveData

    val homeworkMutableLiveData = MutableLiveData<List<RTcomHomeworklistModel>>()
    val compositeDisposable = CompositeDisposable()
    var homeworkListLiveData: LiveData<List<RTcomHomeworklistModel>> = homeworkMutableLiveData

    val acceptrejectResponce_MutableLiveData = MutableLiveData<RejectHomeworkModel>()
    val mAcceptRejectDisposable = CompositeDisposable()
    var acceptrejectResponceLiveData: LiveData<RejectHomeworkModel> =
        acceptrejectResponce_MutableLiveData


    /**
     * One client is built for each view model instance, and all three requests go through its
     * backendService.
     */
    val restClient = RestClient("https://api-server.example/rtotal/", true)

    fun getCheckSubmissionDetail(
        classId: Int,
        divId: Int,
        subjectId: Int,
        communicationId: Int
    ) {
        // Adding the subscription here ties its lifetime to onCleared.
        mCompositeDisposable.add(
            restClient.backendService
                .getCheckSubmissionDetail(classId, divId, subjectId, communicationId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { t ->
                        Timber.d("ONNEXT")
                        // Each emission replaces the whole list, so observers see only the latest
                        // result.
                        commSub_mutable_LiveData.value = t
                    },
                    { e ->
                        Timber.e(e)
                    },
                    {
                        Timber.d("COMPLETE")
                    }
                )
        )
    }

    fun getHomeworkListByTeacher(
        classId: Int,
        divId: Int,
        subjectId: Int,
        firstResult: Int,
        maxResults: Int) {

        // firstResult and maxResults are passed on unchanged, and each result replaces the list
        // rather than adding to it.
        compositeDisposable.add(restClient.backendService
            .getHomeworkListByTeacher(classId, divId, subjectId, firstResult, maxResults)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { t ->
                    Timber.d("ONNEXT")
                    homeworkMutableLiveData.value = t
                },
                { e ->
                    Timber.e(e)
                },
                {
                    Timber.d("COMPLETE")
                }
            )
        )
    }


    fun comminicationResponceAcceptReject(acceptList: ArrayList<Int>,
                                          rejectList: ArrayList<Int>,
                                          resourceId: Int) {  lateinit var rejcectData: RejectHomeworkModel
        // A new send drops the previous answer, so a new observer does not take it for this one.
        acceptrejectResponce_MutableLiveData.value = null
        // Unlike the two fetches, this stream's values are held back until completion, so
        // observers get one value per request.
        mAcceptRejectDisposable.add(
            restClient.backendService
                .comminicationResponceAcceptReject(acceptList,rejectList,resourceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { t ->
                        Timber.d("ONNEXT")
                        // The value is only stored here, and a later emission overwrites it before
                        // completion publishes it.
                        rejcectData = t
                    },
                    { e ->
                        Timber.e(e)
                        // A failed request reaches the observers as a model without a status.
                        acceptrejectResponce_MutableLiveData.value = RejectHomeworkModel()
                    },
                    {
                        Timber.d("COMPLETE")
                        // Publish the last response received once the stream completes
                        acceptrejectResponce_MutableLiveData.value = rejcectData
                    }
                )
        )
    }

    override fun onCleared() {
        // clear disposes the current subscriptions but leaves each container usable.
        mCompositeDisposable.clear()
        compositeDisposable.clear()
        mAcceptRejectDisposable.clear()
    }
}
