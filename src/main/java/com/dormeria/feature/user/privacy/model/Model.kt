/*
 * Declares the privacy screen's switch state, its action base and the back event.
 */
package com.dormeria.feature.user.privacy.model

internal data class Switch(val checked: Boolean)

internal sealed class Action

sealed class Event {
    object BackClicked : Event()
}
