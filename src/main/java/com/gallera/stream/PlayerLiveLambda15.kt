/*
 * A restart callback shared by two composables. classId 0 recomposes through channelRowRestart,
 * and any other value through channelInfoRestart. Both receive the same captured arguments plus
 * the Composer and flags.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class PlayerLiveLambda15(
    private val item: Item,
    private val label: String,
    private val position: Int,
    private val items: List<Item>,
    private val modifier: Modifier,
    private val changed: Int,
    private val defaults: Int,
    private val classId: Byte,
) : (Composer, Int) -> Any? {
    /**
     * changed and defaults are fixed when the callback is built, while flags is supplied by the
     * caller on each restart.
     */
    override fun invoke(composer: Composer, flags: Int): Any? {
        return when (classId.toInt()) {
            0 -> channelRowRestart(item, label, position, items, modifier, changed, defaults, composer, flags)
            else -> channelInfoRestart(item, label, position, items, modifier, changed, defaults, composer, flags)
        }
    }
}
