/*
 * Exercises the privacy view model over Robolectric preferences and a shadowed notification
 * manager. One test seeds a signed-in user, checks the shown switches and URL, toggles marketing,
 * then removes the user. The other test starts with no user and expects an error, a back
 * navigation, and a dialog when a missing consent is changed.
 */
package com.dormeria.feature.user.privacy

import android.app.NotificationManager
import android.content.Context
import com.dormeria.feature.user.privacy.actions.GetPrivacyDataActionImpl
import com.dormeria.feature.user.privacy.actions.UpdatePrivacyDataAction
import com.dormeria.feature.user.privacy.model.Event
import com.dormeria.feature.user.privacy.model.types.DialogData
import com.dormeria.feature.user.privacy.model.types.SwitchData
import com.dormeria.textref.TextRef
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.gustavkarlsson.koptional.Optional

@RunWith(RobolectricTestRunner::class)
class UserPrivacyViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val user = app.getSharedPreferences("user", Context.MODE_PRIVATE)
    private val notificationManager = app.getSystemService(NotificationManager::class.java)
    /**
     * The model is created lazily, so each test seeds preferences before the model first reads
     * them.
     */
    private val viewModel by lazy {
        UserPrivacyViewModelImpl(GetPrivacyDataActionImpl(user, notificationManager), UpdatePrivacyDataAction(user))
    }

    @Test
    fun showsAndSavesSignedInUsersConsents() {
        user.edit().putInt("version", 2).putString("privacyPolicyUrl", "https://p.test")
            .putBoolean("receipt", true).putBoolean("marketing", false).apply()
        // With notifications off, the disabled-notifications info is expected to change from false
        // to true once marketing is turned on.
        shadowOf(notificationManager).setNotificationsEnabled(false)
        with(viewModel) {
            // The observer subscribes before the toggle, so it records both the initial and the
            // updated value.
            val info = marketingNotificationsDisabledInfoVisible.test()
            receipt.test().assertValue(SwitchData(true))
            // Tracking was never stored, so its consent reads as null and appears as an empty
            // Optional.
            tracking.test().assertValue(Optional(null))
            privacyPolicyUrl.test().assertValue(Optional("https://p.test"))

            onMarketingChecked(true)
            marketing.test().assertValue(Optional(SwitchData(true)))
            info.assertValues(false, true)

            onEvent(Event.BackClicked)
            onMarketingChecked(false)
            // Removing version signs the user out. A new receipt subscriber then gets nothing,
            // back navigation is seen exactly once and no error is shown.
            user.edit().remove("version").apply()
            receipt.test().assertNoValues()
            actionNavigateBack.test().assertValueCount(1)
            actionShowError.test().assertNoValues()
        }
    }

    @Test
    fun reportsMissingUserAndConsent(): Unit = with(viewModel) {
        // With no version key the action fails with this message, which surfaces as an error. Back
        // navigation also fires once.
        actionShowError.test().assertValue(TextRef("No user is signed in"))
        actionNavigateBack.test().assertValueCount(1)

        val dialogs = actionShowDialog.test()
        // Tracking is absent, so the update's key check fails and its message appears as a dialog.
        onTrackingChecked(true)
        dialogs.assertValue(DialogData(TextRef("The user has no tracking consent")))
    }
}
