/*
 * Routes one two-argument call by classId, always passing s first: 0 goes to vodItemKey, 1 to
 * gameRowKey, and any other value to tlsConsentDialog.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer

class MyTeamsUiLambda0(
    val s: String,
    val classId: Byte,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (this.classId.toInt()) {
            0 -> vodItemKey(s, p1 as Int, p2 as Item)

            1 -> gameRowKey(s, p1 as Int, p2 as MyTeamsLogic.Row)

            else -> tlsConsentDialog(
                s,
                p1 as Composer,
                p2 as Int
            )
        }
    }
}
