/*
 * Holds a product's ride options, including an optional pre-booking window given in seconds.
 */
package com.dormeria.api.models

data class ApiProduct(val rideOptions: ApiRideOptions)

data class ApiRideOptions(val preBookingThreshold: ApiPreBookingThreshold?)

data class ApiPreBookingThreshold(val minSeconds: Int, val maxSeconds: Int)
