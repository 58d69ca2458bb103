/*
 * Keeps the arguments of an episode selection call so Compose can rerun it: the context, callback
 * and two ints pass through unchanged, followed by the composer and int handed to invoke.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.Composer

/** Recompose callback for the episode selection; [classId] selects the header or the footer. */
class DownloadUiKtExternalSyntheticLambda15(
    @JvmField val context: Context,
    @JvmField val callback: Function1<*, *>,
    @JvmField val changed: Int,
    @JvmField val defaults: Int,
    @JvmField val classId: Byte,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composerArg: Any?, flagsArg: Any?): Any? {
        // Zero selects the header; any other classId value, not only 1, falls to the footer.
        when (classId.toInt()) {
            0 -> {
                val composer = composerArg as Composer
                val intValue = flagsArg as Int
                return episodeSelectHeader(context, callback, changed, defaults, composer, intValue)
            }
            else -> {
                val composer = composerArg as Composer
                val intValue = flagsArg as Int
                return episodeSelectFooter(context, callback, changed, defaults, composer, intValue)
            }
        }
    }
}
