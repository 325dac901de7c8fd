package com.dormeria.feature.ride.creation.actions

import com.dormeria.api.models.ApiProduct
import java.time.Duration
import java.time.ZonedDateTime

/**
 * Step between two selectable times in the time picker.
 */
val TIME_PICKER_STEP = Duration.ofMinutes(5)

/**
 * The time picker allows a user to pick a time between the min and max pre-booking time.
 * The earliest selectable time is the defined minimum pre-booking time plus
 * [OFFSET_START_SAFETY_PADDING]. No padding is applied to the maximum pre-booking time.
 */
val OFFSET_START_SAFETY_PADDING: Duration = Duration.ofMinutes(5)

class ConfigureTimePickerAction {
    operator fun invoke(product: ApiProduct, now: ZonedDateTime) = TimePickerConfiguration(
        minTime = now + calculateStartOffset(product),
        maxTime = now + calculateEndOffset(product),
        step = TIME_PICKER_STEP,
    )

    data class TimePickerConfiguration(val minTime: ZonedDateTime, val maxTime: ZonedDateTime, val step: Duration)
}

private fun calculateStartOffset(product: ApiProduct): Duration {
    // A product without a pre-booking threshold throws rather than getting a default offset.
    val minPreBookingOffset = product.rideOptions.preBookingThreshold?.minSeconds
        ?: throw IllegalArgumentException("Cannot calculate pre booking offset. preBookingThreshold is null")
    val minPreBookingOffsetDuration = Duration.ofSeconds(minPreBookingOffset.toLong())
    // Earliest selectable offset: minSeconds 600 gives 10 minutes plus 5 minutes padding, so 15
    // minutes.
    return minPreBookingOffsetDuration + OFFSET_START_SAFETY_PADDING
}

private fun calculateEndOffset(product: ApiProduct): Duration {
    val maxPreBookingOffset = product.rideOptions.preBookingThreshold?.maxSeconds
        ?: throw IllegalArgumentException("Cannot calculate pre booking offset. preBookingThreshold is null")
    // No padding here, so the latest offset is exactly maxSeconds.
    return Duration.ofSeconds(maxPreBookingOffset.toLong())
}
