/*
 * Streams the signed-in user's privacy settings from shared preferences as ActionResult values.
 * Each subscription registers a change listener, emits a snapshot at once, and then re-reads every
 * field whenever any preference changes. A missing version key means no user is signed in, so the
 * result is a Failure. Consents whose keys were never stored come out as null, not false.
 */
package com.dormeria.feature.user.privacy.actions

import android.app.NotificationManager
import android.content.SharedPreferences
import com.dormeria.feature.user.privacy.actions.common.ActionResult
import io.reactivex.Observable

class GetPrivacyDataActionImpl(
    private val user: SharedPreferences,
    private val notificationManager: NotificationManager,
) : GetPrivacyDataAction {
    override fun invoke(): Observable<ActionResult<GetPrivacyDataAction.Data>> = Observable.create { emitter ->
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> emitter.onNext(read()) }
        user.registerOnSharedPreferenceChangeListener(listener)
        emitter.setCancellable { user.unregisterOnSharedPreferenceChangeListener(listener) }
        // The initial read comes after registration, so a change made in between still triggers a
        // fresh emission.
        emitter.onNext(read())
    }

    private fun read() = if (!user.contains("version")) ActionResult.Failure(IllegalStateException("No user is signed in"))
    else ActionResult.Success(
        GetPrivacyDataAction.Data(
            user.getString("privacyPolicyUrl", null), user.getInt("version", 0), user.getString("email", null),
            user.getBoolean("receipt", false), consent("newsletter"), consent("marketing"),
            notificationManager.areNotificationsEnabled(), consent("tracking"),
        )
    )

    /**
     * Null keeps an absent consent key apart from one stored as false.
     */
    private fun consent(key: String) = if (user.contains(key)) user.getBoolean(key, false) else null
}
