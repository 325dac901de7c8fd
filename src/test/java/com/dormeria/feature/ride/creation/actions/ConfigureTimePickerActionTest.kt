/*
 * Checks that the time picker window is built from the product's pre-booking threshold relative to
 * a given now. It also checks that a product without a threshold is rejected.
 */
package com.dormeria.feature.ride.creation.actions

import com.dormeria.api.models.ApiPreBookingThreshold
import com.dormeria.api.models.ApiProduct
import com.dormeria.api.models.ApiRideOptions
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ConfigureTimePickerActionTest {
    @Test
    fun configuresPickerFromThreshold() {
        // One now is shared by the action and the expectation, so the compared times match
        // exactly.
        val now = ZonedDateTime.now()
        val action = ConfigureTimePickerAction()
        assertEquals(
            ConfigureTimePickerAction.TimePickerConfiguration(now.plusMinutes(20), now.plusHours(24), TIME_PICKER_STEP),
            action(ApiProduct(ApiRideOptions(ApiPreBookingThreshold(900, 86400))), now),
        )
        assertThrows(IllegalArgumentException::class.java) { action(ApiProduct(ApiRideOptions(null)), now) }
    }
}
