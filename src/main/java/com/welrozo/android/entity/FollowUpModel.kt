package com.welrozo.android.entity

/**
 * A follow-up with an organisation, as the add form collects it.
 */
class FollowUpModel(
    val contactPerson: String,
    val followUpDate: String,
    val remarks: String
)
