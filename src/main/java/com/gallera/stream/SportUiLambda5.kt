/*
 * Runs one of eleven click, back, select or dismiss handlers, chosen by variant, and passes each
 * one the captured function.
 */
package com.gallera.stream

/**
 * Shared no-argument lambda: [variant] picks which body runs with the captured [function].
 */
class SportUiLambda5(private val function: () -> Any?, private val variant: Int) : () -> Any? {
    /**
     * Any variant outside 0 to 9, negatives included, falls through to visualsOnClick.
     */
    override fun invoke(): Any? = when (variant) {
        0 -> sportUiOnClick(function)
        1 -> sportHubOnClick(function)
        2 -> sportHubOnBack(function)
        3 -> sportPagesOnClick(function)
        4 -> sportPagesOnBack(function)
        5 -> sportUiOnBack(function)
        6 -> sportUiOnSelect(function)
        7 -> sportUiOnDismiss(function)
        8 -> trailerDialogOnDismiss(function)
        9 -> viewLiveOnClick(function)
        else -> visualsOnClick(function)
    }
}
