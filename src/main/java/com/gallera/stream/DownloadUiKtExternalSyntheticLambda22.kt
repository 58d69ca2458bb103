/*
 * Keeps the item, text and two ints of a download row call so it can be rerun, appending the
 * composer and int passed to invoke.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer

/** Recompose callback for a download row; [classId] selects the title or the subtitle. */
class DownloadUiKtExternalSyntheticLambda22(
    @JvmField val item: Item,
    @JvmField val text: String,
    @JvmField val changed: Int,
    @JvmField val defaults: Int,
    @JvmField val classId: Byte,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composerArg: Any?, flagsArg: Any?): Any? {
        // Only 0 selects the title; every other value gives the subtitle.
        when (classId.toInt()) {
            0 -> return downloadUiTitle(item, text, changed, defaults, composerArg as Composer, flagsArg as Int)
            else -> return downloadUiSubtitle(item, text, changed, defaults, composerArg as Composer, flagsArg as Int)
        }
    }
}
