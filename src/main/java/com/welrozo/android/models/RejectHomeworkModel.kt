/*
 * Binds a reply with message, result and status keys; result is Any? so any JSON shape is kept
 * raw, and unlisted keys go into additionalProperties, which the any-getter writes back out as
 * top-level keys.
 */
package com.welrozo.android.models

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

import java.util.HashMap

class RejectHomeworkModel {
    @JsonProperty("message")
    var message: String? = null
    @JsonProperty("result")
    var result: Any? = null
    @JsonProperty("status")
    var status: String? = null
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
