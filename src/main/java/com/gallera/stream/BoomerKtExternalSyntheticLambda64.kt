/*
 * Bundles nine captured values into a two-argument function of a Composer and an Int. Each call
 * forwards the nine, in constructor order, then those two arguments to a single BoomerKt body and
 * returns its result; there is no classId to choose another body.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusRequester

class `BoomerKt$$ExternalSyntheticLambda64` : Function2<Any?, Any?, Any?> {
    @JvmField
    val flag: Boolean
    /**
     * Typed as the read-only State, yet the constructor accepts only a MutableState for it.
     */
    @JvmField
    val state: State<*>
    @JvmField
    val list: List<*>
    @JvmField
    val set: Set<*>
    @JvmField
    val context: Context
    @JvmField
    val focusRequester: FocusRequester
    @JvmField
    val callback: Function0<*>
    @JvmField
    val stateList: SnapshotStateList<*>
    @JvmField
    val mutableState: MutableState<*>

    /**
     * Both state and mutableState take a MutableState, so swapping them at the call site still
     * compiles but hands the body the wrong one.
     */
    constructor(flag: Boolean, state: MutableState<*>, list: List<*>, set: Set<*>, context: Context, focusRequester: FocusRequester, callback: Function0<*>, stateList: SnapshotStateList<*>, mutableState: MutableState<*>) {
        this.flag = flag
        this.state = state
        this.list = list
        this.set = set
        this.context = context
        this.focusRequester = focusRequester
        this.callback = callback
        this.stateList = stateList
        this.mutableState = mutableState
    }

    override fun invoke(obj: Any?, obj2: Any?): Any? {
        return BoomerKt.`$r8$lambda$6AJ_mfqyZ6xtTa1gEkvlPqy_J9U`(this.flag, this.state, this.list, this.set, this.context, this.focusRequester, this.callback, this.stateList, this.mutableState, obj as Composer, obj2 as Int)
    }
}
