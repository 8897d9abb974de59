/*
 * Binds a communication response record to and from JSON through Jackson, with one nullable
 * property per named key and no result field. Keys without a property go into a private map
 * through the any-setter, and the any-getter emits them again as top-level keys, so unknown fields
 * are kept across deserialize and serialize.
 */
package com.welrozo.android.models

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

class CommunicationResponseModel {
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
     * rollNo and studentName are Any?, so a number, string or nested object is all accepted
     * without a binding error.
     */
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
        return additionalProperties
    }

    @JsonAnySetter
    fun setAdditionalProperty(name: String, value: Any?) {
        // A repeated key overwrites the earlier value, so only the last one is kept.
        additionalProperties[name] = value
    }
}
