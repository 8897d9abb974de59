/*
 * Holds one communication response record that Jackson binds to and from JSON. Each named key maps
 * to a nullable property that stays null when the key is absent. Any other key is stored in a
 * private map by setAdditionalProperty and written back at the top level by
 * getAdditionalProperties, so unlisted fields survive a read-then-write round trip.
 */
package com.welrozo.android.models

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

class CommunicationResponceModel {
    @JsonProperty("classId")
    var classId: Int? = null

    @JsonProperty("communicationId")
    var communicationId: Int? = null

    @JsonProperty("communicationResponseId")
    var communicationResponseId: Int? = null

    @JsonProperty("createdBy")
    var createdBy: Int? = null

    @JsonProperty("createdDate")
    var createdDate: Long? = null

    @JsonProperty("galaryObj")
    var galaryObj: GalaryObj? = null

    @JsonProperty("notes")
    var notes: String? = null

    @JsonProperty("resourceId")
    var resourceId: Int? = null

    /**
     * Typed Any? so Jackson accepts whatever JSON shape arrives for result, rollNo and
     * studentName, such as a number, string, list or map, and callers must check the runtime type.
     */
    @JsonProperty("result")
    var result: Any? = null

    @JsonProperty("rollNo")
    var rollNo: Any? = null

    @JsonProperty("status")
    var status: String? = null

    @JsonProperty("studentAdmitId")
    var studentAdmitId: Int? = null

    @JsonProperty("studentName")
    var studentName: Any? = null

    @JsonProperty("subjectId")
    var subjectId: Int? = null

    @JsonProperty("teacherId")
    var teacherId: Int? = null

    @JsonProperty("updatedBy")
    var updatedBy: Int? = null

    @JsonProperty("updatedDate")
    var updatedDate: Long? = null

    @JsonIgnore
    private val additionalProperties: MutableMap<String, Any?> = HashMap()

    @JsonAnyGetter
    fun getAdditionalProperties(): Map<String, Any?> {
        // Returns the backing map itself rather than a copy, so caller edits show up in the next
        // serialization.
        return additionalProperties
    }

    @JsonAnySetter
    fun setAdditionalProperty(name: String, value: Any?) {
        additionalProperties[name] = value
    }
}
