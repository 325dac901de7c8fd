/*
 * Models the screen's three states: Initial before any data arrives, Ready holding the policy URL,
 * user details and consent switches, and Completed, optionally carrying an error message.
 */
package com.dormeria.feature.user.privacy.model

import com.dormeria.textref.TextRef

internal sealed class State {
    data class Ready(
        val privacyPolicyUrl: String?,
        val userVersion: Int,
        val userEmail: String?,
        val receipt: Switch,
        val newsletter: Switch?,
        val marketing: Switch?,
        val marketingNotificationsDisabledInfoVisible: Boolean,
        val tracking: Switch?,
    ) : State()

    object Initial : State()
    data class Completed(val errorMessage: TextRef? = null) : State()
}
