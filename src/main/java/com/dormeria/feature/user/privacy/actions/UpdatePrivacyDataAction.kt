/*
 * Writes one consent flag on subscription. It fails with IllegalStateException when that key was
 * never stored, so no new consent gets created.
 */
package com.dormeria.feature.user.privacy.actions

import android.content.SharedPreferences
import io.reactivex.Completable

class UpdatePrivacyDataAction(private val user: SharedPreferences) {
    operator fun invoke(consent: String, on: Boolean): Completable = Completable.fromAction {
        check(user.contains(consent)) { "The user has no $consent consent" }
        user.edit().putBoolean(consent, on).apply()
    }
}
