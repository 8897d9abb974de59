/*
 * Carries a communication response record for Jackson binding, with the same keys as the response
 * models plus a sendNoticeCheckbox flag. That flag starts as false rather than null, so it reads
 * false when the key is missing from the input. Unlisted keys are collected in a private map by
 * the any-setter and re-emitted at the top level by the any-getter, which keeps them through a
 * round trip.
 */
package com.welrozo.android.models

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

class CommunicationSubModel {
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
     * Unlike the Any? fields of the response models, rollNo and studentName are String? here, so
     * Jackson can take scalar text for them but fails to bind a JSON object or array in these
     * keys.
     */
    @JsonProperty("rollNo")
    var rollNo: String? = null

    @JsonProperty("status")
    var status: String? = null

    @JsonProperty("studentAdmitId")
    var studentAdmitId: Int? = null

    @JsonProperty("studentName")
    var studentName: String? = null

    @JsonProperty("subjectId")
    var subjectId: Int? = null

    @JsonProperty("teacherId")
    var teacherId: Int? = null

    @JsonProperty("updatedBy")
    var updatedBy: Int? = null

    @JsonProperty("updatedDate")
    var updatedDate: Long? = null

    // Accessors are named getSendNoticeCheckBox/setSendNoticeCheckBox but map to the "sendNoticeCheckbox" key
    @JsonProperty("sendNoticeCheckbox")
    @get:JsonProperty("sendNoticeCheckbox")
    @get:JvmName("getSendNoticeCheckBox")
    @set:JsonProperty("sendNoticeCheckbox")
    @set:JvmName("setSendNoticeCheckBox")
    var sendNoticeCheckBox: Boolean? = false

    /**
     * JsonIgnore stops the map from being written as its own nested property, so its entries
     * appear only through the any-getter.
     */
    @JsonIgnore
    private val additionalProperties: MutableMap<String, Any?> = HashMap()

    @JsonAnyGetter
    fun getAdditionalProperties(): Map<String, Any?> {
        return additionalProperties
    }

    @JsonAnySetter
    fun setAdditionalProperty(name: String, value: Any?) {
        // Values are stored as Jackson produced them, for example a nested JSON object becomes a
        // map.
        additionalProperties[name] = value
    }
}
