/*
 * Captures a focus requester and a context. When called with a Composer and an Int, it passes all
 * four values to a header target for id 0 and to a sport alerts target for any other id.
 */
package com.gallera.stream

import android.content.Context

import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester

class HeaderKtExternalSyntheticLambda2(requester: FocusRequester?, context: Context?, classId: Byte) : (Any?, Any?) -> Any? {
    @JvmField
    val `$r8$classId`: Byte = classId

    @JvmField
    val `f$0`: FocusRequester? = requester

    @JvmField
    val `f$1`: Context? = context

    // The class id selects which captured lambda body runs.
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val classId = `$r8$classId`
        // Both casts run before the id check, so a null or non-Int second argument throws
        // whichever target is chosen.
        val composer = p1 as Composer?
        val intValue = p2 as Int
        return when (classId.toInt()) {
            0 -> HeaderKt.`$r8$lambda$rTe57ujwMAP5McwLmQQL3VM4hao`(`f$0`, `f$1`, composer, intValue)
            else -> SportAlertsKt.`$r8$lambda$VyMwdyQKJoDSV_dcbwXuGRsDr3U`(`f$0`, `f$1`, composer, intValue)
        }
    }
}
