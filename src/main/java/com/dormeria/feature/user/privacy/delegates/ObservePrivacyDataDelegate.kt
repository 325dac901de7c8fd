/*
 * Connects the privacy-data stream to a composite Knot. The action's Observable is registered as
 * an event source, and each ActionResult is mapped to a success or failure change. Successes are
 * reduced by PrivacyDataReducer against the current state. Failures end in a Completed state that
 * carries the error message. Because the source is an Observable, each later preference change can
 * arrive as another change while the knot runs.
 */
package com.dormeria.feature.user.privacy.delegates

import com.dormeria.feature.user.privacy.actions.GetPrivacyDataAction
import com.dormeria.feature.user.privacy.actions.common.ActionResult
import com.dormeria.feature.user.privacy.model.Action
import com.dormeria.feature.user.privacy.model.State
import com.dormeria.textref.TextRef
import de.halfbit.knot.CompositeKnot

internal class ObservePrivacyDataDelegate(private val getPrivacyDataAction: GetPrivacyDataAction) {
    sealed class Change {
        data class PrivacyDataSuccess(val data: GetPrivacyDataAction.Data) : Change()
        data class PrivacyDataFailure(val error: Throwable) : Change()
    }

    fun register(knot: CompositeKnot<State>) {
        knot.registerPrime<Change, Action> {
            changes {
                reduce<Change.PrivacyDataSuccess>(PrivacyDataReducer(this))
                // A state that is already Completed is kept, so later failures don't replace the
                // first message. A null error message becomes empty text.
                reduce<Change.PrivacyDataFailure> { change ->
                    if (this is State.Completed) only else State.Completed(TextRef(change.error.message.orEmpty())).only
                }
            }
            events {
                source {
                    getPrivacyDataAction().map {
                        when (it) {
                            is ActionResult.Success -> Change.PrivacyDataSuccess(it.data)
                            is ActionResult.Failure -> Change.PrivacyDataFailure(it.error)
                        }
                    }
                }
            }
        }
    }
}
