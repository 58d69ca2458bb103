/*
 * Stores eleven values and, when invoked, forwards them to one of three targets. Kind 0 receives a
 * callback, a Backup.Summary, two strings and a scope. Kind 1 receives an Item and states, and the
 * other kinds receive a scope and states. Five state slots are typed directly because all kinds
 * store a MutableState there. The context slot always holds a Context, while the Any? slots change
 * type by kind and are only checked by the casts in invoke.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// One class shared by several lambdas; kind selects the body that runs.
class DriveUiLambda26 : Function0<Any?> {
    val kind: Byte

    val context: Context

    /**
     * A CoroutineScope for kinds 0 and 2, but a MutableState for kind 1.
     */
    val fourth: Any?

    val fifth: MutableState<*>

    val sixth: MutableState<*>

    val seventh: MutableState<*>

    val eighth: MutableState<*>

    val ninth: MutableState<*>

    /**
     * A Function1 for kind 0, an Item for kind 1 and a MutableState for kind 2.
     */
    val first: Any?

    val second: Any?

    val third: Any?

    val eleventh: Any?

    override fun invoke(): Any? {
        return when (kind.toInt()) {
            0 -> `$r8$lambda$qAtwxn_Z7WGi08Pg5MBQQfL7_lg`(
                first as Function1<*, *>,
                second as Backup.Summary,
                third as String,
                fourth as CoroutineScope,
                fifth,
                sixth,
                seventh,
                eighth,
                ninth,
                context,
                eleventh as String
            )
            // The Context is passed third here, although the other branches pass it in a different
            // position.
            1 -> PlayerScreenKt.`$r8$lambda$Dr35_mhZVZBPjZ9yfK_gS3K0TY4`(
                first as Item,
                fifth,
                context,
                sixth,
                seventh,
                eighth,
                ninth,
                second as MutableState<*>,
                third as MutableState<*>,
                eleventh as MutableIntState,
                fourth as MutableState<*>
            )
            else -> SettingsHubKt.`$r8$lambda$lbro0m29Ur9f8gvOLV7HOI_sXos`(
                context,
                fourth as CoroutineScope,
                fifth,
                sixth,
                seventh,
                eighth,
                ninth,
                first as MutableState<*>,
                second as MutableState<*>,
                third as MutableState<*>,
                eleventh as MutableState<*>
            )
        }
    }

    /**
     * Used for kind 2. Its last four states land in first, second, third and eleventh, which the
     * SettingsHubKt branch passes at the end.
     */
    constructor(
        context: Context,
        scope: CoroutineScope,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>,
        state4: MutableState<*>,
        state5: MutableState<*>,
        state6: MutableState<*>,
        state7: MutableState<*>,
        state8: MutableState<*>
    ) : super() {
        this.kind = 2
        this.context = context
        this.fourth = scope
        this.fifth = state
        this.sixth = state1
        this.seventh = state2
        this.eighth = state3
        this.ninth = state4
        this.first = state5
        this.second = state6
        this.third = state7
        this.eleventh = state8
    }

    /**
     * The MutableIntState goes to eleventh and the last state to fourth, matching the casts in
     * branch 1.
     */
    constructor(
        item: Item,
        state: MutableState<*>,
        context: Context,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>,
        state4: MutableState<*>,
        state5: MutableState<*>,
        state6: MutableState<*>,
        state7: MutableIntState,
        state8: MutableState<*>
    ) : super() {
        this.kind = 1
        this.first = item
        this.fifth = state
        this.context = context
        this.sixth = state1
        this.seventh = state2
        this.eighth = state3
        this.ninth = state4
        this.second = state5
        this.third = state6
        this.eleventh = state7
        this.fourth = state8
    }

    constructor(
        function: Function1<*, *>,
        summary: Backup.Summary,
        name: String,
        scope: CoroutineScope,
        state: MutableState<*>,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>,
        state4: MutableState<*>,
        context: Context,
        name1: String
    ) : super() {
        // Kind 0 stores its arguments in plain slot order. The two strings go to third and
        // eleventh.
        this.kind = 0
        this.first = function
        this.second = summary
        this.third = name
        this.fourth = scope
        this.fifth = state
        this.sixth = state1
        this.seventh = state2
        this.eighth = state3
        this.ninth = state4
        this.context = context
        this.eleventh = name1
    }
}
