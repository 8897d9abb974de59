/*
 * Carries one homework response record bound by Jackson, with galaryObj parsed into its own
 * GalaryObj type rather than kept raw, while rollNo and studentName stay Any? and accept any JSON
 * shape.
 */
package com.welrozo.android.models

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

import java.util.HashMap

class Result {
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
        // Returns the live map, not a copy, so later setAdditionalProperty calls show up in a map
        // already handed out.
        return this.additionalProperties
    }

    @JsonAnySetter
    fun setAdditionalProperty(name: String, value: Any?) {
        // A repeated unknown key overwrites the earlier value, so only the last one seen in the
        // JSON is kept.
        this.additionalProperties[name] = value
    }

}
