/*
 * Wraps a captured Modifier and changed value as a two-argument function of a Composer and an Int,
 * and on each call forwards all four to one of two bodies and returns that body's result.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class `BoomerKt$$ExternalSyntheticLambda58` : Function2<Any?, Any?, Any?> {
    @JvmField
    val classId: Byte
    @JvmField
    val modifier: Modifier
    @JvmField
    val changed: Int

    constructor(modifier: Modifier, changed: Int, classId: Byte) {
        this.classId = classId
        this.modifier = modifier
        this.changed = changed
    }

    // Dispatches to the lambda body selected by classId.
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        when (this.classId.toInt()) {
            // Only 0 reaches the BoomerKt body; every other byte value, negatives included, runs
            // the DesignPreviewKt body.
            0 ->
                return BoomerKt.`$r8$lambda$IRM0yyIKIEwclpU92RNdP_5MyvQ`(this.modifier, this.changed, obj as Composer, obj2 as Int)
            else ->
                return DesignPreviewKt.`$r8$lambda$Etd1aW0_Pi0tNXT2MOMnJTy25hg`(this.modifier, this.changed, obj as Composer, obj2 as Int)
        }
    }
}
