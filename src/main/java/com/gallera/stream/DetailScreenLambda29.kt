package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

class DetailScreenLambda29(private val list: ArrayList<*>, private val player: MutableState<*>, private val context: Context, private val item: Item, private val focusRequester: MutableState<FocusRequester>, private val entry: MutableState<Entry>, private val classId: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // The argument must be a non-null Int. Every branch receives it unchanged as the index.
        val index = p1 as Int
        // classId picks the lambda body this instance forwards to
        return when (classId) {
            // classId 0 to 3 each pick one body. Any other value, negatives included, runs
            // detailScreenLambda20.
            0 -> detailScreenLambda7(list, player, context, item, focusRequester, entry, index)
            1 -> detailScreenLambda17(list, player, context, item, focusRequester, entry, index)
            2 -> detailScreenLambda18(list, player, context, item, focusRequester, entry, index)
            3 -> detailScreenLambda19(list, player, context, item, focusRequester, entry, index)
            else -> detailScreenLambda20(list, player, context, item, focusRequester, entry, index)
        }
    }
}
