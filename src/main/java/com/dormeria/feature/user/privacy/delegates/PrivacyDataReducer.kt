/*
 * Reduces each successful privacy data load into screen state. From Initial it builds a fresh
 * Ready. From Ready it merges the new data into a copy and returns the original instance when the
 * copy is equal. Completed ignores the data.
 */
package com.dormeria.feature.user.privacy.delegates

import com.dormeria.feature.user.privacy.delegates.ObservePrivacyDataDelegate.Change
import com.dormeria.feature.user.privacy.model.Action
import com.dormeria.feature.user.privacy.model.State
import com.dormeria.feature.user.privacy.model.Switch
import de.halfbit.knot.Effect
import de.halfbit.knot.PrimeBuilder

/**
 * Bound to the changes builder so the .only effect helper is available when building the result.
 */
internal class PrivacyDataReducer(
    private val builder: PrimeBuilder.ChangesBuilder<State, Change, Action>,
) : (State, Change.PrivacyDataSuccess) -> Effect<State, Action> {
    override fun invoke(currentState: State, change: Change.PrivacyDataSuccess): Effect<State, Action> {
        val data = change.data
        // True only when marketing is explicitly true and notifications are off: marketing=true
        // with enabled=false gives true, while marketing=null or false gives false whatever the
        // notification flag is.
        val marketingNotificationsDisabledInfoVisible = data.marketing == true && !data.marketingNotificationsEnabled

        return with(builder) {
            // Completed ignores late data, so a finished screen never becomes Ready again.
            when (currentState) {
                // Null newsletter, marketing or tracking values become null switches, which the
                // view model exposes as empty Optionals.
                State.Initial -> State.Ready(
                    privacyPolicyUrl = data.privacyPolicyUrl,
                    userVersion = data.userVersion,
                    userEmail = data.userEmail,
                    receipt = Switch(data.receipt),
                    newsletter = data.newsletter?.let { Switch(it) },
                    marketing = data.marketing?.let { Switch(it) },
                    marketingNotificationsDisabledInfoVisible = marketingNotificationsDisabledInfoVisible,
                    tracking = data.tracking?.let { Switch(it) },
                ).only
                // Keeps the current instance when nothing changed
                is State.Ready -> currentState.copy(
                    privacyPolicyUrl = data.privacyPolicyUrl,
                    userVersion = data.userVersion,
                    userEmail = data.userEmail,
                    receipt = copySwitch(currentState.receipt, data.receipt),
                    newsletter = copyNullableSwitch(currentState.newsletter, data.newsletter),
                    marketing = copyNullableSwitch(currentState.marketing, data.marketing),
                    marketingNotificationsDisabledInfoVisible = marketingNotificationsDisabledInfoVisible,
                    tracking = copyNullableSwitch(currentState.tracking, data.tracking),
                ).let { updatedState ->
                    if (currentState == updatedState) currentState.only
                    else updatedState.only
                }
                is State.Completed -> currentState.only
            }
        }
    }
}
