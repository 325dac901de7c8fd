package com.dormeria.feature.ride.creation.actions

import com.dormeria.api.models.ApiPreBookingThreshold
import com.dormeria.api.models.ApiProduct
import com.dormeria.api.models.ApiRideOptions
import java.time.Duration
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ConfigureTimePickerActionTest {
    @Test
    fun configuresPickerFromThreshold() {
        val now = ZonedDateTime.parse("2026-12-18T10:00:00Z")
        val action = ConfigureTimePickerAction()
        val configuration = action(ApiProduct(ApiRideOptions(ApiPreBookingThreshold(900, 86400))), now)
        assertEquals(
            ConfigureTimePickerAction.TimePickerConfiguration(now.plusMinutes(20), now.plusDays(1), Duration.ofMinutes(5)),
            configuration,
        )
        assertThrows(IllegalArgumentException::class.java) { action(ApiProduct(ApiRideOptions(null)), now) }
    }
}
