/*
 * Reads server replies with a plain Jackson ObjectMapper and checks that each model fills its
 * named field. A key the model does not declare, here extra with a null value, must be accepted
 * rather than fail the read.
 */
package com.welrozo.android.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

/** The replies as RestClient's Jackson converter reads them, with keys that the models do not name. */
public class ServerRepliesTest {

    private final ObjectMapper mapper = new ObjectMapper();

    @Test
    public void repliesWithEpochTimestampsAndUnknownNullKeysParse() throws Exception {
        HomeworkDeleteModel deleted = mapper.readValue(
                "{\"status\":\"SUCCESS\",\"timestamp\":1765500000000,\"extra\":null}", HomeworkDeleteModel.class);
        // The value is beyond the int range, so the timestamp has to be kept as a Long.
        assertEquals(Long.valueOf(1765500000000L), deleted.getTimestamp());
        assertNull(deleted.getAdditionalProperties().get("extra"));

        assertEquals("SUCCESS", mapper.readValue("{\"status\":\"SUCCESS\",\"extra\":null}", RejectHomeworkModel.class).getStatus());
        assertEquals(Integer.valueOf(5), mapper.readValue("{\"subjectId\":5,\"extra\":null}", Result.class).getSubjectId());
        assertEquals("https://x", mapper.readValue("{\"webUrl\":\"https://x\",\"extra\":null}", RTcomHomeworklistModel.class).getWebUrl());
    }
}
