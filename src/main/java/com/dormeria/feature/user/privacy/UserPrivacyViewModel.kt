/*
 * Exposes the user's privacy consents to a screen as streams and forwards consent toggles to an
 * update action. A Knot state machine starts as Initial, receives privacy data through a
 * registered delegate and becomes Ready. Each Ready state is mapped into per-switch streams. A
 * back click moves the machine to Completed, which drives navigation and error output. Failed
 * toggles bypass the state machine and surface as dialogs.
 */
package com.dormeria.feature.user.privacy

import com.dormeria.feature.user.privacy.actions.GetPrivacyDataAction
import com.dormeria.feature.user.privacy.actions.UpdatePrivacyDataAction
import com.dormeria.feature.user.privacy.delegates.ObservePrivacyDataDelegate
import com.dormeria.feature.user.privacy.model.Action
import com.dormeria.feature.user.privacy.model.Event
import com.dormeria.feature.user.privacy.model.State
import com.dormeria.feature.user.privacy.model.Switch
import com.dormeria.feature.user.privacy.model.types.DialogData
import com.dormeria.feature.user.privacy.model.types.SwitchData
import com.dormeria.textref.TextRef
import com.dormeria.ui.screens.AutoDisposingViewModel
import de.halfbit.knot.compositeKnot
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import se.gustavkarlsson.koptional.Optional
import se.gustavkarlsson.koptional.toOptional

abstract class UserPrivacyViewModel : AutoDisposingViewModel() {
    abstract val receipt: Observable<SwitchData>
    abstract val newsletter: Observable<Optional<SwitchData>>
    abstract val marketing: Observable<Optional<SwitchData>>
    abstract val tracking: Observable<Optional<SwitchData>>
    abstract val marketingNotificationsDisabledInfoVisible: Observable<Boolean>
    abstract val privacyPolicyUrl: Single<Optional<String>>

    abstract val actionNavigateBack: Observable<Unit>
    abstract val actionShowError: Observable<TextRef>
    abstract val actionShowDialog: Observable<DialogData>

    abstract fun onReceiptChecked(on: Boolean)
    abstract fun onNewsletterChecked(on: Boolean)
    abstract fun onMarketingChecked(on: Boolean)
    abstract fun onTrackingChecked(on: Boolean)

    abstract fun onEvent(event: Event)
}

class UserPrivacyViewModelImpl(
    getPrivacyDataAction: GetPrivacyDataAction,
    private val updatePrivacyDataAction: UpdatePrivacyDataAction,
) : UserPrivacyViewModel() {
    /**
     * Holds the screen state; every output stream below is derived from its state stream except
     * the dialog stream.
     */
    private val knot = compositeKnot<State> { state { initial = State.Initial } }
    /**
     * Carries dialogs for failed consent updates; only update feeds it, and it is separate from
     * the knot state.
     */
    private val failedUpdates = PublishSubject.create<DialogData>()

    init {
        // The delegate and the back-click prime are registered before compose so both take part in
        // the composed knot.
        ObservePrivacyDataDelegate(getPrivacyDataAction).register(knot)
        knot.registerPrime<Event, Action> {
            // A back click replaces whatever the current state is with Completed carrying no
            // error, so the screen navigates back without an error message.
            changes { reduce<Event.BackClicked> { State.Completed().only } }
        }
        knot.compose()
        // Adds the knot to the view model's disposables so it is disposed along with them.
        disposables.add(knot)
    }

    /**
     * Initial states are filtered out, so the switch streams emit nothing until data has been
     * reduced into Ready.
     */
    private val ready = knot.state.ofType(State.Ready::class.java)
    private val completed = knot.state.ofType(State.Completed::class.java)

    override val receipt = ready.map { it.receipt.toData() }
    /**
     * A consent missing from the data (a null switch) becomes an empty Optional rather than an
     * unchecked switch.
     */
    override val newsletter = ready.map { it.newsletter?.toData().toOptional() }
    override val marketing = ready.map { it.marketing?.toData().toOptional() }
    override val tracking = ready.map { it.tracking?.toData().toOptional() }
    override val marketingNotificationsDisabledInfoVisible = ready.map { it.marketingNotificationsDisabledInfoVisible }
    /**
     * Only the first Ready state is used, so later data does not change the URL seen here; the
     * Single errors if the state stream ends before any Ready.
     */
    override val privacyPolicyUrl = ready.firstOrError().map { it.privacyPolicyUrl.toOptional() }

    override val actionNavigateBack = completed.map { }
    /**
     * A Completed with a null message still triggers actionNavigateBack but emits nothing here.
     */
    override val actionShowError = completed.filter { it.errorMessage != null }.map { it.errorMessage!! }
    override val actionShowDialog: Observable<DialogData> = failedUpdates

    /**
     * Toggles do not change the knot state; the displayed switch values come only from reduced
     * privacy data.
     */
    override fun onReceiptChecked(on: Boolean) = update("receipt", on)
    override fun onNewsletterChecked(on: Boolean) = update("newsletter", on)
    override fun onMarketingChecked(on: Boolean) = update("marketing", on)
    override fun onTrackingChecked(on: Boolean) = update("tracking", on)

    override fun onEvent(event: Event) = knot.change.accept(event)

    private fun update(consent: String, on: Boolean) {
        // Success is ignored; a failure becomes a dialog whose text is the throwable's message, or
        // empty text when that message is null.
        updatePrivacyDataAction(consent, on).subscribe({}, { failedUpdates.onNext(DialogData(TextRef(it.message.orEmpty()))) })
    }

    private fun Switch.toData() = SwitchData(checked)
}
