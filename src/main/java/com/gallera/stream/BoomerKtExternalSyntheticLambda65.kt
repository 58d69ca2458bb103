/*
 * Packs two untyped values, a flag and a changed int into a two-argument function of a Composer
 * and an Int. On each call it casts the untyped values to the types the classId-selected body
 * expects. Two constructors differ only in whether flag or first comes first and fill the same
 * fields, so callers can build it with either argument order. Five cases forward to a lambda body
 * with the stored changed value; case 1 instead calls TextFieldSelectionHandle directly and
 * returns Unit.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.style.ResolvedTextDirection
import coil.size.Dimension

class `BoomerKt$$ExternalSyntheticLambda65` : Function2<Any?, Any?, Any?> {
    @JvmField
    val classId: Byte
    /**
     * Its runtime type depends on classId: Context, ResolvedTextDirection, Modifier,
     * SportCatchupLogic.Entry, SportData.Game or String. A value of another type makes the cast in
     * invoke throw.
     */
    @JvmField
    val first: Any?
    @JvmField
    val flag: Boolean
    @JvmField
    val second: Any?
    @JvmField
    val changed: Int

    constructor(first: Any?, flag: Boolean, second: Any?, changed: Int, classId: Byte) {
        this.classId = classId
        this.first = first
        this.flag = flag
        this.second = second
        this.changed = changed
    }

    // Dispatches to the lambda body selected by classId.
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        when (this.classId.toInt()) {
            0 ->
                return BoomerKt.`$r8$lambda$CZqMDlBIxIvX8JGnl_hlxKbESxs`(this.first as Context, this.flag, this.second as Function0<*>, this.changed, obj as Composer, obj2 as Int)
            1 -> {
                // Forces the lowest bit on before adjusting, so a changed of 6 becomes 7. obj2 is
                // never read on this path.
                val updateChangedFlags = androidx.compose.runtime.Updater.updateChangedFlags(this.changed or 1)
                Dimension.TextFieldSelectionHandle(this.flag, this.first as ResolvedTextDirection, this.second as TextFieldSelectionManager, obj as Composer, updateChangedFlags)
                return Unit
            }
            2 ->
                return MainActivityKt.`$r8$lambda$YQnWYCoKEx3NiP4BjEw6AXxCU38`(this.flag, this.first as Modifier, this.second as Function2<*, *, *>, this.changed, obj as Composer, obj2 as Int)
            3 ->
                return SportPagesKt.`$r8$lambda$5g2S_Ohdujb8yduAZxc1ybVIEmw`(this.first as SportCatchupLogic.Entry, this.flag, this.second as FocusRequester, this.changed, obj as Composer, obj2 as Int)
            4 ->
                return SportPagesKt.`$r8$lambda$UgnYJWWnrqdhSTCW3iGpD2xsg4c`(this.first as SportData.Game, this.flag, this.second as FocusRequester, this.changed, obj as Composer, obj2 as Int)
            else ->
                return ViewLiveKt.`$r8$lambda$sMTe_4NfwlPaNhK7Yar05gkgDu8`(this.first as String, this.flag, this.second as Function0<*>, this.changed, obj as Composer, obj2 as Int)
        }
    }

    constructor(flag: Boolean, first: Any?, second: Any?, changed: Int, classId: Byte) {
        this.classId = classId
        this.flag = flag
        this.first = first
        this.second = second
        this.changed = changed
    }
}
