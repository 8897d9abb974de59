/*
 * Reads a JSON reply of message, result and status, where result is bound to the Result type
 * rather than left untyped; stray keys are kept for re-serialization.
 */
package com.welrozo.android.models

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

import java.util.HashMap

class HomeworkSubModel {
    @JsonProperty("message")
    var message: String? = null

    @JsonProperty("result")
    var result:  Result? = null

    @JsonProperty("status")
    var status: String? = null

    @JsonIgnore
    private val additionalProperties: MutableMap<String, Any?> = HashMap()

    @JsonAnyGetter
    fun getAdditionalProperties(): Map<String, Any?> {
        return additionalProperties
    }

    /**
     * A later duplicate of an unknown key overwrites the earlier value.
     */
    @JsonAnySetter
    fun setAdditionalProperty(name: String, value: Any?) {
        additionalProperties[name] = value
    }
}
