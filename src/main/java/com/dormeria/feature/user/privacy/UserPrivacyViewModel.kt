package com.dormeria.feature.user.privacy

import com.dormeria.feature.user.privacy.model.Event
import com.dormeria.feature.user.privacy.model.types.DialogData
import com.dormeria.feature.user.privacy.model.types.SwitchData
import com.dormeria.textref.TextRef
import com.dormeria.ui.screens.AutoDisposingViewModel
import io.reactivex.Observable
import io.reactivex.Single
import se.gustavkarlsson.koptional.Optional

/**
 * Receipt is always present, while newsletter, marketing and tracking are wrapped in Optional
 * because their switches may be absent.
 */
abstract class UserPrivacyViewModel : AutoDisposingViewModel() {
    abstract val receipt: Observable<SwitchData>
    abstract val newsletter: Observable<Optional<SwitchData>>
    abstract val marketing: Observable<Optional<SwitchData>>
    abstract val tracking: Observable<Optional<SwitchData>>
    /**
     * True only when marketing consent is on but marketing notifications are disabled.
     */
    abstract val marketingNotificationsDisabledInfoVisible: Observable<Boolean>
    /**
     * A Single, so the URL is delivered once; it may be empty when there is no policy URL.
     */
    abstract val privacyPolicyUrl: Single<Optional<String>>

    abstract val actionNavigateBack: Observable<Unit>
    abstract val actionShowError: Observable<TextRef>
    abstract val actionShowDialog: Observable<DialogData>

    /**
     * The on… callbacks receive the switch's new checked value.
     */
    abstract fun onReceiptChecked(on: Boolean)
    abstract fun onNewsletterChecked(on: Boolean)
    abstract fun onMarketingChecked(on: Boolean)
    abstract fun onTrackingChecked(on: Boolean)

    abstract fun onEvent(event: Event)
}
