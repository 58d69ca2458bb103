/*
 * Holds the arguments of an item download action and runs it later, where classId 0 runs the add
 * action and any other value runs the remove action.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState

/** Download action on an item; [classId] selects add or remove. */
class DownloadUiKtExternalSyntheticLambda3 private constructor(
    @JvmField val classId: Byte,
    @JvmField val context: Context,
    @JvmField val state: MutableState<*>,
    @JvmField val items: List<*>,
    @JvmField val item: Item,
    @JvmField val callback: Function1<*, *>,
) : Function0<Any?> {

    /**
     * With state second, this overload is tagged 0 and so runs the add action.
     */
    constructor(context: Context, state: MutableState<*>, list: List<*>, item: Item, function: Function1<*, *>) :
        this(0, context, state, list, item, function)

    /**
     * With state last, this overload is tagged 1; parameter order alone separates it from the add
     * overload, so reordering arguments at a call site switches the action.
     */
    constructor(context: Context, list: List<*>, item: Item, function: Function1<*, *>, state: MutableState<*>) :
        this(1, context, state, list, item, function)

    override fun invoke(): Any? {
        when (classId.toInt()) {
            0 -> return downloadUiAddAction(context, state, items, item, callback)
            else -> return downloadUiRemoveAction(context, state, items, item, callback)
        }
    }
}
