/*
 * Holds a JSON reply with error, message, path, result, status and timestamp fields. Keys outside
 * these go into a private map through the any-setter and come back out flat through the
 * any-getter.
 */
package com.welrozo.android.models

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

import java.util.HashMap

class HomeworkDeleteModel {
    @JsonProperty("error")
    var error: String? = null

    @JsonProperty("message")
    var message: String? = null

    @JsonProperty("path")
    var path: String? = null

    /**
     * As Any?, a JSON object here becomes a Map and an array a List, so callers must check the
     * type before casting.
     */
    @JsonProperty("result")
    var result: Any? = null

    @JsonProperty("status")
    var status: String? = null

    /**
     * Epoch milliseconds, which need 64 bits.
     */
    @JsonProperty("timestamp")
    var timestamp: Long? = null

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
