/*
 * Keeps the arguments of an episode item call so Compose can rerun it on recomposition: the
 * captured item, list, callback and two ints pass through unchanged, followed by the composer and
 * int supplied at invoke time.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer

/** Recompose callback for an episode item; [classId] selects the content or the footer. */
class DownloadUiKtExternalSyntheticLambda14(
    @JvmField val item: Item,
    @JvmField val items: List<*>,
    @JvmField val callback: Function1<*, *>,
    @JvmField val changed: Int,
    @JvmField val defaults: Int,
    @JvmField val classId: Byte,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composerArg: Any?, flagsArg: Any?): Any? {
        // Zero picks the content; every other classId value, not only 1, falls to the footer.
        when (classId.toInt()) {
            0 -> {
                val composer = composerArg as Composer
                val intValue = flagsArg as Int
                return episodeItemContent(item, items, callback, changed, defaults, composer, intValue)
            }
            else -> {
                val composer = composerArg as Composer
                val intValue = flagsArg as Int
                return episodeItemFooter(item, items, callback, changed, defaults, composer, intValue)
            }
        }
    }
}
