package com.welrozo.android.sync;

import com.welrozo.android.model.forms.StudentSiblingInfo;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The teacher screens' REST client of the school's server. The school.api.url system property, when
 * set, takes the place of the base URL given.
 */
public class RTRestClient {

    /**
     * Query names must match the server's parameter names exactly. Retrofit leaves out a query
     * whose value is null, so a null middle name is not sent at all.
     */
    interface RTService {
        @GET("student/siblingInfo")
        Observable<List<StudentSiblingInfo>> checkStudentSiblingInfo(@Query("orgId") int orgId, @Query("mobile") String mobile,
                                                                     @Query("firstName") String firstName,
                                                                     @Query("middleName") String middleName,
                                                                     @Query("lastName") String lastName);
    }

    private final RTService mService;

    /**
     * @param flag passed as true by every caller; nothing here depends on it
     */
    public RTRestClient(String baseUrl, boolean flag) {
        // Built through RestClient.retrofit, so the school.api.url override and the Jackson and
        // RxJava 2 setup apply here too.
        mService = RestClient.retrofit(baseUrl).create(RTService.class);
    }

    /**
     * @return the students of the organisation that have this mobile number and name
     */
    public Observable<List<StudentSiblingInfo>> checkStudentSiblingInfo(int orgId, String mobile, String firstName,
                                                                        String middleName, String lastName) {
        // No request is made until the Observable is subscribed, and each subscription sends a new
        // request.
        return mService.checkStudentSiblingInfo(orgId, mobile, firstName, middleName, lastName);
    }
}
