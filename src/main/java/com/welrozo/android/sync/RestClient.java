package com.welrozo.android.sync;

import com.welrozo.android.service.RubixBackendService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * The REST client of the school's homework and communication server. The school.api.url system
 * property, when set, takes the place of the base URL given.
 */
public class RestClient {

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
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("school.api.url", baseUrl))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create())
                .build();
    }

    public RubixBackendService getBackendService() {
        return mRetrofit.create(RubixBackendService.class);
    }
}
