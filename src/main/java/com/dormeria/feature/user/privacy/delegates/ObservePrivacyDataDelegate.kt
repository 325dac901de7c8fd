package com.dormeria.feature.user.privacy.delegates

import com.dormeria.feature.user.privacy.actions.GetPrivacyDataAction

internal class ObservePrivacyDataDelegate {
    sealed class Change {
        data class PrivacyDataSuccess(val data: GetPrivacyDataAction.Data) : Change()
        data class PrivacyDataFailure(val error: Throwable) : Change()
    }
}
