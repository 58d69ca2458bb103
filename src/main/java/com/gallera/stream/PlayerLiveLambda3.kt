/*
 * A no-argument callback that runs one of two toggles on an item. The constructor used decides
 * which one runs.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState

class PlayerLiveLambda3 private constructor(
    private val classId: Byte,
    private val item: Item,
    private val context: Context,
    private val state: MutableState<Boolean>,
) : () -> Any? {

    /**
     * (context, item, state) selects toggleDetail, while (item, context, state) selects
     * toggleItem. Only the argument order tells the two apart.
     */
    constructor(context: Context, item: Item, state: MutableState<Boolean>) : this(1, item, context, state)

    constructor(item: Item, context: Context, state: MutableState<Boolean>) : this(0, item, context, state)

    override fun invoke(): Any? {
        return when (classId.toInt()) {
            0 -> toggleItem(context, item, state)
            else -> toggleDetail(context, item, state)
        }
    }
}
