package com.welrozo.android.sync;

import com.welrozo.android.model.CommunicationOperationModel;
import com.welrozo.android.model.communication.TeacherSmiley;
import com.welrozo.android.service.RubixBackendService;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The REST client of the school's homework and communication server. The school.api.url system
 * property, when set, takes the place of the base URL given.
 */
public class RestClient {

    /** The parent app's communication calls. */
    interface CommunicationService {
        /**
         * The params go in the body as form fields. A null key or value in the map makes Retrofit
         * throw before anything is sent.
         */
        @FormUrlEncoded
        @POST("communication/getSpecificCommunications")
        Observable<Response<CommunicationOperationModel>> getSpecificCommunications(@FieldMap Map<String, String> params);

        /**
         * The list is sent as a JSON array through Jackson.
         */
        @POST("communication/teacherSmileys")
        Observable<Response<Void>> postTeacherSmileys(@Body List<TeacherSmiley> smileys);
    }

    private final Retrofit mRetrofit;

    /**
     * @param flag passed as true by every caller; nothing here depends on it
     */
    public RestClient(String baseUrl, boolean flag) {
        mRetrofit = retrofit(baseUrl);
    }

    /**
     * Retrofit for the school's server: RxJava 2 calls, JSON through Jackson.
     */
    static Retrofit retrofit(String baseUrl) {
        // The system property wins over baseUrl. Retrofit rejects a base URL whose path does not
        // end in "/".
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("school.api.url", baseUrl))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create())
                .build();
    }

    /**
     * A new proxy is created on each call, while the Retrofit instance underneath is shared.
     */
    public RubixBackendService getBackendService() {
        return mRetrofit.create(RubixBackendService.class);
    }

    /**
     * @param params userName, password, studentAdmitId, commType and lastSyncTime
     * @return the communications, media and resources of the student changed since the last sync
     */
    public Observable<Response<CommunicationOperationModel>> getSpecificCommunications(Map<String, String> params) {
        // Because the result is wrapped in Response, a non-2xx status arrives as onNext with an
        // error body. Only transport failures reach onError.
        return mRetrofit.create(CommunicationService.class).getSpecificCommunications(params);
    }

    /**
     * Sends the smileys that parents gave teachers.
     */
    public Observable<Response<Void>> postTeacherSmileys(List<TeacherSmiley> smileys) {
        return mRetrofit.create(CommunicationService.class).postTeacherSmileys(smileys);
    }
}
