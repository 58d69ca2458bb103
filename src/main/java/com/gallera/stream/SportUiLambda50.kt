package com.gallera.stream

/**
 * Shared no-argument lambda: [variant] picks which body runs with the captured [function] and
 * [captured] value.
 */
class SportUiLambda50(private val function: Function<*>, private val captured: Any?, private val variant: Int) :
    () -> Any? {
    /**
     * Parameter types are erased here, so a wrong function or captured pairing fails only when the
     * function runs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (variant) {
        0 -> sportRowAction(function as (SportStandings.Row) -> Unit, captured as SportStandings.Row)
        else -> dialogAction(function as () -> Unit, captured as () -> Unit)
    }
}
