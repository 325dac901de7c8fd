/*
 * Carries an action's outcome as either its data or the thrown error.
 */
package com.dormeria.feature.user.privacy.actions.common

sealed class ActionResult<out T> {
    data class Success<out T>(val data: T) : ActionResult<T>()
    data class Failure(val error: Throwable) : ActionResult<Nothing>()
}
