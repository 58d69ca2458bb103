package com.gallera.stream

import android.content.Context

/** Action on a download entry; [classId] selects open, delete, retry or cancel. */
class DownloadUiKtExternalSyntheticLambda17(
    @JvmField val context: Context,
    @JvmField val entry: DownloadStore.Entry,
    @JvmField val classId: Byte,
) : Function0<Any?> {

    override fun invoke(): Any? {
        // A classId above 2, or a negative one, falls through to cancel, so an unexpected id
        // cancels instead of failing.
        when (classId.toInt()) {
            0 -> return downloadUiOpen(context, entry)
            1 -> return downloadUiDelete(context, entry)
            2 -> return downloadUiRetry(context, entry)
            else -> return downloadUiCancel(context, entry)
        }
    }
}
