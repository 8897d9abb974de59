/*
 * Reads a JSON reply made of message, result and status, and keeps any other keys in a private map
 * that the any-getter writes back at the top level.
 */
package com.welrozo.android.models

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

import java.util.HashMap

class HomeworkResubmitModel {
    @JsonProperty("message")
    var message: String? = null

    /**
     * Untyped, so Jackson leaves a nested object here as a Map.
     */
    @JsonProperty("result")
    var result: Any? = null

    @JsonProperty("status")
    var status: String? = null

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
