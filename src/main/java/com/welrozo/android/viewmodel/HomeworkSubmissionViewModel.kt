/*
 * Uploads a student's homework files and fetches the homework already submitted for one
 * communication, and posts each result into LiveData that the UI observes. Each method starts a
 * backend request through the shared restClient. The request runs on an IO thread, and its result
 * arrives on the main thread, where a private MutableLiveData is set. Observers read that value
 * through the matching public LiveData field. Every subscription is held in mCompositeDisposable,
 * so onCleared can dispose pending requests before their callbacks write to a view model that is
 * gone.
 */
package com.welrozo.android.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.welrozo.android.models.CommunicationResponseModel
import com.welrozo.android.models.HomeworkSubModel
import com.welrozo.android.service.RubixTeacherService
import com.welrozo.android.sync.RestClient

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import okhttp3.MultipartBody

import timber.log.Timber

class HomeworkSubmissionViewModel(mRubixTeacherService: RubixTeacherService) : ViewModel() {

    private val homeworkLiveData: MutableLiveData<HomeworkSubModel> = MutableLiveData()
    private val homeworkListLiveData: MutableLiveData<CommunicationResponseModel> = MutableLiveData()

    /**
     * Each instance builds its own client with a fixed base URL, and every request in this view
     * model goes through it.
     */
    private val restClient = RestClient("https://school-api.example/api/", true)
    /**
     * Calls are added here so they can be disposed together when the view model is cleared.
     */
    val mCompositeDisposable = CompositeDisposable()

    /**
     * These are typed as LiveData so observers can read the values but not set them; only this
     * class writes, through the private MutableLiveData behind each field.
     */
    var homeworkSubLiveData: LiveData<HomeworkSubModel> = homeworkLiveData
    var homeworkSublistLiveDate:LiveData<CommunicationResponseModel> =homeworkListLiveData

    fun submitHomework(files: List<MultipartBody.Part>, communicationId: Int, studentId: Int, resourceId: Int, groupId: Int, noteWithHomework: String) {

        // A new submit drops the previous result, so a new observer does not take it for this one.
        homeworkLiveData.value = null
        // subscribeOn puts the upload on an IO thread wherever it sits in the chain. observeOn
        // brings the callbacks to the main thread, which setting LiveData.value requires.
        mCompositeDisposable.add(restClient.backendService.saveHomework(files, communicationId, studentId, resourceId, groupId, noteWithHomework)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    Timber.d("ONNEXT")
                    homeworkLiveData.value = it
                }, {
                    // A failed upload reaches the observers as a model without a result.
                    Timber.e(it)
                    homeworkLiveData.value = HomeworkSubModel()
                }, {
                    Timber.d("COMPLETE")
                }))

    }

    /**
     * A failure here is only logged, so homeworkSublistLiveDate keeps its previous list and
     * observers get no signal for this call.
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

    /**
     * clear disposes every pending request but leaves the container usable; callbacks of requests
     * still in flight are dropped.
     */
    override fun onCleared() {
        mCompositeDisposable.clear()
    }
}
