package com.gallera.stream

/** Click action of a hub tab pill: selects the tab [t]. */
internal class HubTabPillAction(private val onSel: (String) -> Unit, private val t: String) : () -> Unit {
    override fun invoke() {
        // Reselecting the current tab passes the same t again. Nothing toggles here.
        onSel(t)
    }
}
