/*
 * Packs several two-argument function bodies into one class holding two captured values and a
 * classId. invoke casts the captures and both call arguments to the types the selected target
 * expects. The Composer/Int pair, the String pairs and the PointerInputChange/Float pair show that
 * one class serves composable, callback and pointer-input uses. The first constructor exists only
 * for classId 2.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

// One class for several two-argument lambdas; classId picks the body to run.
class SportHubLambda44 : (Any?, Any?) -> Any? {
    /**
     * first and second are untyped because each classId stores different kinds of object in them,
     * and invoke casts them back per case.
     */
    private val first: Any?
    private val second: Any?
    private val classId: Byte

    /**
     * This constructor fixes classId to 2 and stores the arguments crosswise: state goes to second
     * and state2 to first.
     */
    constructor(
        state: MutableState<*>,
        state2: MutableState<*>,
    ) {
        this.classId = 2
        this.second = state
        this.first = state2
    }

    /**
     * This constructor serves every other id, with the arguments stored in the order given.
     */
    constructor(
        first: Any?,
        second: Any?,
        classId: Byte,
    ) {
        this.classId = classId
        this.first = first
        this.second = second
    }

    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? =
        when (this.classId.toInt()) {
            // The nullable casts let a null pass through to the target unchanged, but a non-null
            // value of the wrong type throws ClassCastException.
            0 -> SportHubKt.`$r8$lambda$zWNuBYOwCReIH2usTm7VH5vTAV4`(this@SportHubLambda44.first as MutableIntState?, this@SportHubLambda44.second as MutableState<*>?, p1 as Int?, p2 as String?)
            1 -> {
                // Here first holds a Function2 and second a PointerInputScope, and the call
                // arguments are a PointerInputChange and a Float.
                `PlayerControlsKt$PSeekBar$3$1`.`$r8$lambda$Hgirwe2MVZRARDFwgciUbOSuQUQ`(this@SportHubLambda44.first as Function2<*, *, *>?, this@SportHubLambda44.second as PointerInputScope?, p1 as PointerInputChange?, p2 as Float?)
            }
            2 -> {
                // Passing second before first undoes the crosswise storage, so the target receives
                // (state, state2) in constructor order.
                AddPlaylistScreenKt.`$r8$lambda$1_rZbIUM6ISpcl_AF41tcW9kh4M`(this@SportHubLambda44.second as MutableState<*>?, this@SportHubLambda44.first as MutableState<*>?, p1 as String?, p2 as String?)
            }
            else -> SearchScreenKt.`$r8$lambda$FuLRksegG0Ep80S7A57nRKEzfyY`(this@SportHubLambda44.first as List<*>?, this@SportHubLambda44.second as MutableState<*>?, p1 as Composer?, p2 as Int?)
        }
}
