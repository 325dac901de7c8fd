/*
 * Runs the privacy view model against Robolectric preferences and the system notification manager.
 * It prints the first value of each shown stream, turns marketing consent on, prints the values
 * again and then clears the model. It demonstrates the flow without assertions.
 */
package com.dormeria.feature.user.privacy

import android.app.NotificationManager
import android.content.Context
import com.dormeria.feature.user.privacy.actions.GetPrivacyDataActionImpl
import com.dormeria.feature.user.privacy.actions.UpdatePrivacyDataAction
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserPrivacyExample {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        val user = app.getSharedPreferences("user", Context.MODE_PRIVATE)
        // Newsletter and tracking stay unset, so their consents read as null. Marketing is stored,
        // so the later update passes the key check.
        user.edit().putInt("version", 1).putString("privacyPolicyUrl", "https://example.com/privacy")
            .putBoolean("receipt", true).putBoolean("marketing", false).apply()
        val notifications = app.getSystemService(NotificationManager::class.java)
        with(UserPrivacyViewModelImpl(GetPrivacyDataActionImpl(user, notifications), UpdatePrivacyDataAction(user))) {
            // privacyPolicyUrl is converted so that blockingFirst can be called on every entry in
            // the list.
            val shown = listOf(privacyPolicyUrl.toObservable(), receipt, newsletter, marketing, tracking, marketingNotificationsDisabledInfoVisible)
            println(shown.map { it.blockingFirst() })
            // The write goes to the preferences, whose listener makes the action emit a fresh
            // snapshot before the second print.
            onMarketingChecked(true)
            println(shown.map { it.blockingFirst() })
            // Disposes the subscriptions held by the model.
            onCleared()
        }
    }
}
