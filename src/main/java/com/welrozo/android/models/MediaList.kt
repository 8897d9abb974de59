/*
 * Describes one media item both as Jackson JSON and, through Serializable, as Java-serialized
 * data. Unknown keys are held in a private map by the any-setter and written back flat by the
 * any-getter. isSelected is the only property with no JsonProperty key.
 */
package com.welrozo.android.models

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable
import java.util.HashMap

class MediaList : Serializable {
    @JsonProperty("absoluteFlag")
    var absoluteFlag: String? = null

    @JsonProperty("createdBy")
    var createdBy: Int? = null

    @JsonProperty("createdDate")
    var createdDate: Long? = null

    /**
     * Nullable, so an absent key (null) stays distinct from an explicit false.
     */
    @JsonProperty("deleteImage")
    var deleteImage: Boolean? = null

    @JsonProperty("deviceMediaId")
    var deviceMediaId: Int? = null

    @JsonProperty("galleryId")
    var galleryId: Int? = null

    @JsonProperty("generatedThumbnailFileName")
    var generatedThumbnailFileName: String? = null

    /**
     * The JSON key keeps this spelling. The property may be renamed, but changing the key string
     * stops it matching the incoming key.
     */
    @JsonProperty("generetedMediaFileName")
    var generetedMediaFileName: String? = null

    @JsonProperty("isNoticable")
    @get:JvmName("getIsNoticable")
    @set:JvmName("setIsNoticable")
    var isNoticable: String? = null

    /**
     * Not nullable and starts false. Without JsonProperty, its JSON name follows Jackson's default
     * naming of the generated accessors.
     */
    var isSelected = false

    @JsonProperty("latitude")
    var latitude: String? = null

    @JsonProperty("location")
    var location: String? = null

    @JsonProperty("longitude")
    var longitude: String? = null

    @JsonProperty("mediaDate")
    var mediaDate: Long? = null

    @JsonProperty("mediaDescription")
    var mediaDescription: String? = null

    @JsonProperty("mediaId")
    var mediaId: Int? = null

    @JsonProperty("mediaPath")
    var mediaPath: String? = null

    @JsonProperty("notes")
    var notes: String? = null

    @JsonProperty("organizationId")
    var organizationId: Int? = null

    @JsonProperty("originalMediaFileName")
    var originalMediaFileName: String? = null

    @JsonProperty("status")
    var status: String? = null

    @JsonProperty("thumbnailFilePath")
    var thumbnailFilePath: String? = null

    /**
     * Typed Any?, so either a number or a string binds here, unlike the Long uniqueId in
     * GalaryObj.
     */
    @JsonProperty("uniqueId")
    var uniqueId: Any? = null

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
        additionalProperties[name] = value
    }
}
