/*
 * Returns the same Switch when its checked flag already matches, so unchanged state stays
 * identical. A null checked value yields null.
 */
package com.dormeria.feature.user.privacy.delegates

import com.dormeria.feature.user.privacy.model.Switch

internal fun copySwitch(switch: Switch, checked: Boolean) = if (switch.checked == checked) switch else Switch(checked)

internal fun copyNullableSwitch(switch: Switch?, checked: Boolean?) = checked?.let { copySwitch(switch ?: Switch(it), it) }
