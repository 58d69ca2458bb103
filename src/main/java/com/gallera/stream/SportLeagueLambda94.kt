/*
 * Composable callback for the sport feed that forwards the captured feed state, hub and changed
 * value to sportFeedContent when kind is 0 and to sportFeedContentAlt otherwise.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer

internal class SportLeagueLambda94(private val state: SportFeed.State, private val hub: HubCtx, private val changed: Int, private val kind: Byte) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind.toInt()) {
            0 -> sportFeedContent(state, hub, changed, p1 as Composer, p2 as Int)
            else -> sportFeedContentAlt(state, hub, changed, p1 as Composer, p2 as Int)
        }
    }
}
