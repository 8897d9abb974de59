/*
 * Binds one gallery record to and from JSON with Jackson: each named key fills a nullable
 * property, so a key absent from the input leaves its property null. Keys that match no property
 * go through the any-setter into a private map. The any-getter writes them back as top-level keys
 * on serialization, so they survive a read-and-write round trip.
 */
package com.welrozo.android.models

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

import java.util.HashMap

class GalaryObj {
    @JsonProperty("approval")
    var approval: String? = null

    @JsonProperty("createdBy")
    var createdBy: Int? = null

    @JsonProperty("createdDate")
    var createdDate: Long? = null

    @JsonProperty("fromDate")
    var fromDate: Long? = null

    @JsonProperty("galleryDescription")
    var galleryDescription: String? = null

    @JsonProperty("galleryId")
    var galleryId: Int? = null

    @JsonProperty("absoluteFlag")
    var absoluteFlag: String? = null

    @JsonProperty("zipFilePath")
    var zipFilePath: String? = null

    @JsonProperty("galleryName")
    var galleryName: String? = null

    @JsonProperty("galleryType")
    var galleryType: String? = null

    /**
     * The JvmName pair makes the Java accessors getIsNotify and setIsNotify, instead of the
     * isNotify and setNotify that Kotlin generates for an is-prefixed name.
     */
    @JsonProperty("isNotify")
    @get:JvmName("getIsNotify")
    @set:JvmName("setIsNotify")
    var isNotify: String? = null

    @JsonProperty("latitude")
    var latitude: String? = null

    @JsonProperty("longitude")
    var longitude: String? = null

    /**
     * Jackson builds one MediaList for each element of the JSON array under this key.
     */
    @JsonProperty("mediaList")
    var mediaList: List<MediaList>? = null

    @JsonProperty("notes")
    var notes: String? = null

    @JsonProperty("organizationId")
    var organizationId: Int? = null

    @JsonProperty("status")
    var status: String? = null

    @JsonProperty("toDate")
    var toDate: Long? = null

    @JsonProperty("uniqueId")
    var uniqueId: Long? = null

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
