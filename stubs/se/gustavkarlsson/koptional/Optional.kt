// Stand-in for koptional, which no reachable registry serves: only what this project calls.
package se.gustavkarlsson.koptional

data class Optional<out T : Any>(val value: T?)

fun <T : Any> T?.toOptional() = Optional(this)
