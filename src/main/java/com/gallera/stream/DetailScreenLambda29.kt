package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState

class DetailScreenLambda29(private val list: ArrayList<String>, private val player: MutableState<String?>, private val context: Context, private val item: Item, private val focusRequester: MutableState<String?>, private val entry: MutableState<String?>, private val classId: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // The argument must be a non-null Int. Every branch receives it unchanged as the index.
        val index = p1 as Int
        // classId picks the lambda body this instance forwards to
        return when (classId) {
            // classId 0 to 3 each pick one body. Any other value, negatives included, runs
            // onSubtitleOptionSelected.
            0 -> onSubtitleSelected(list, player, context, item, focusRequester, entry, index)
            1 -> onAudioSelected(list, player, context, item, focusRequester, entry, index)
            2 -> onAudioOptionSelected(list, player, context, item, focusRequester, entry, index)
            3 -> onVideoOptionSelected(list, player, context, item, focusRequester, entry, index)
            else -> onSubtitleOptionSelected(list, player, context, item, focusRequester, entry, index)
        }
    }
}
