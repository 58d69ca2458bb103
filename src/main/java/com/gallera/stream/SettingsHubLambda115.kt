/*
 * Routes a one-argument callback to one of seven handlers, each given a captured value and an
 * index plus the callback argument. The value field is untyped and is cast per branch, so classId
 * must match the kind of object stored: a Boolean callback, a list, a Placeable, a preset, an int
 * state or a Context.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.layout.Placeable
import android.content.Context

class SettingsHubLambda115(
    private val classId: Byte,
    private val index: Int,
    private val `value`: Any?,
) : Function1<Any?, Unit> {
    /**
     * Shortcut for branch 5 that pairs the index with a MutableIntState, which that branch reads
     * back through its cast.
     */
    constructor(index: Int, state: MutableIntState) : this(5, index, state)

    /**
     * Branch 1 receives a String and branch 2 a placement scope, while the rest take a Boolean.
     * Selector 6 or any unlisted value reaches the Context branch, so a mismatched stored value
     * throws at that cast.
     */
    override fun invoke(arg: Any?): Unit = when (classId.toInt()) {
        0 -> lambda_FFuaOOF6ddHhGrU6CnLKLkOuwK4(`value` as Function1<Boolean, Unit>, index,
            arg as Boolean)
        1 -> lambda_cb72Kp1SYuuM_M7elPjc9JvO5cE(`value` as SnapshotStateList<Any?>, index,
            arg as String)
        2 -> lambda_UiJGmlitPiL1_cgE9dageBQl6y8(`value` as Placeable, index, arg as Placeable.PlacementScope)
        3 -> lambda_AkNPO4gAQqvDlEps72lpt4UHQaQ(`value` as BgPreset, index, arg as Boolean)
        4 -> lambda_u_1vzEfj6RC9S7Slw6j95QP2rt4(`value` as AccentPreset, index, arg as Boolean)
        5 -> lambda_Rj2Qk9_pRYzKMdjZMMok6hq_QC8(index, `value` as MutableIntState,
            arg as Boolean)
        else -> lambda_DQm9_3A4NgcQwmF4WCpbjXJ8O3I(`value` as Context, index, arg as Boolean)
    }
}
