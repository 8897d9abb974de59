/*
 * Holds one homework communication record bound by Jackson, with each annotated property taking
 * the JSON key of the same name. Any key not listed lands in additionalProperties through the
 * any-setter. On serialization the any-getter writes those extra keys back beside the named ones,
 * so an object that is read and written again keeps fields this class does not declare. Properties
 * typed Any? accept whatever JSON shape arrives, which Jackson turns into maps, lists, strings,
 * numbers or booleans, so callers must check the runtime type. A key absent from the JSON leaves
 * its property null.
 */
package com.welrozo.android.models

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

import java.util.HashMap

class RTcomHomeworklistModel {
    /**
     * Typed Any?, so the JSON value is kept as Jackson parsed it without conversion to a fixed
     * type, and the same holds for every Any? property below.
     */
    @JsonProperty("boardId")
    var boardId: Any? = null
    @JsonProperty("classId")
    var classId: Int? = null
    @JsonProperty("communicationDetails")
    var communicationDetails: String? = null
    @JsonProperty("communicationId")
    var communicationId: Int? = null
    @JsonProperty("communicationMediaPaths")
    var communicationMediaPaths: Any? = null
    @JsonProperty("communicationModeOptions")
    var communicationModeOptions: Any? = null
    @JsonProperty("communicationName")
    var communicationName: String? = null
    @JsonProperty("communicationShareList")
    var communicationShareList: Any? = null
    @JsonProperty("communicationTagDetails")
    var communicationTagDetails: Any? = null
    @JsonProperty("communicationTimestamp")
    var communicationTimestamp: Any? = null
    @JsonProperty("communicationTypeId")
    var communicationTypeId: Int? = null
    @JsonProperty("communicationTypeName")
    var communicationTypeName: String? = null
    @JsonProperty("createdBy")
    var createdBy: Int? = null
    @JsonProperty("createdResource")
    var createdResource: Any? = null
    @JsonProperty("deviceUniqueNo")
    var deviceUniqueNo: String? = null
    @JsonProperty("divisionId")
    var divisionId: Any? = null
    /**
     * Long rather than Int, so numeric values beyond the 32-bit range bind here, where an Int?
     * property would fail to parse them.
     */
    @JsonProperty("dueDate")
    var dueDate: Long? = null
    @JsonProperty("fromDate")
    var fromDate: Long? = null
    @JsonProperty("galleryId")
    var galleryId: String? = null
    @JsonProperty("isNotify")
    var isNotify: Int? = null
    @JsonProperty("latitude")
    var latitude: String? = null
    @JsonProperty("longitude")
    var longitude: String? = null
    @JsonProperty("mode")
    var mode: Int? = null
    @JsonProperty("notes")
    var notes: String? = null
    @JsonProperty("notificationStatus")
    var notificationStatus: String? = null
    @JsonProperty("schoolId")
    var schoolId: Int? = null
    @JsonProperty("shareTo")
    var shareTo: String? = null
    @JsonProperty("shareUpdatedDate")
    var shareUpdatedDate: String? = null
    @JsonProperty("source")
    var source: String? = null
    @JsonProperty("status")
    var status: String? = null
    @JsonProperty("studentcount")
    var studentcount: Int? = null
    @JsonProperty("studentsubmitted")
    var studentsubmitted: Long? = null
    @JsonProperty("subjectId")
    var subjectId: Any? = null
    @JsonProperty("subjectName")
    var subjectName: String? = null
    @JsonProperty("toDate")
    var toDate: Long? = null
    @JsonProperty("updatedBy")
    var updatedBy: Int? = null
    @JsonProperty("updatedResource")
    var updatedResource: Any? = null
    @JsonProperty("webUrl")
    var webUrl: String? = null
    /**
     * Ignored by Jackson so the map itself is never written as a key of its own; it is filled only
     * through setAdditionalProperty.
     */
    @JsonIgnore
    private val additionalProperties: MutableMap<String, Any?> = HashMap()

    @JsonAnyGetter
    fun getAdditionalProperties(): Map<String, Any?> {
        return this.additionalProperties
    }

    @JsonAnySetter
    fun setAdditionalProperty(name: String, value: Any?) {
        this.additionalProperties[name] = value
    }

}
