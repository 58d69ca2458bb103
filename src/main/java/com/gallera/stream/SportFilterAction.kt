/*
 * Toggles a sport filter: clicking the selected sport sends null, and any other sport sends its
 * key.
 */
package com.gallera.stream

private class SportFilterAction(private val onSel: (String?) -> Unit, private val sel: String?, private val s: SportData.Sport) : () -> Unit {
    override fun invoke() {
        onSel(if (sel == s.key) null else s.key)
    }
}
