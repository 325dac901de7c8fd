/*
 * Declares the source of privacy data as a stream of action results, each carrying consents plus
 * user and policy details; a null consent is treated as absent downstream.
 */
package com.dormeria.feature.user.privacy.actions

import com.dormeria.feature.user.privacy.actions.common.ActionResult
import io.reactivex.Observable

interface GetPrivacyDataAction {
    operator fun invoke(): Observable<ActionResult<Data>>

    data class Data(
        val privacyPolicyUrl: String?,
        val userVersion: Int,
        val userEmail: String?,
        val receipt: Boolean,
        val newsletter: Boolean?,
        val marketing: Boolean?,
        val marketingNotificationsEnabled: Boolean,
        val tracking: Boolean?,
    )
}
