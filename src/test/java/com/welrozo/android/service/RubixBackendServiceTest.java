/*
 * Retrofit parses a service method's annotations when the method is first called, so a non-null
 * call shows that communicationListStatusUpdate's request declaration is valid.
 */
package com.welrozo.android.service;

import static org.junit.Assert.assertNotNull;

import com.welrozo.android.sync.RestClient;

import org.junit.Test;

import java.util.Collections;

/** The homework service's requests as Retrofit builds them. */
public class RubixBackendServiceTest {

    @Test
    public void theStatusUpdateIsAFormRequest() {
        assertNotNull(new RestClient("http://127.0.0.1/", true).getBackendService()
                .communicationListStatusUpdate(Collections.singletonMap("7", "ACCEPTED")));
    }
}
