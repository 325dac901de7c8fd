/*
 * Holds the values shown for a switch and for a dialog message.
 */
package com.dormeria.feature.user.privacy.model.types

import com.dormeria.textref.TextRef

data class SwitchData(val checked: Boolean)

data class DialogData(val message: TextRef)
