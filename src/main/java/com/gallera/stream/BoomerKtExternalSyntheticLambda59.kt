/*
 * Adapts one captured MutableState into a three-argument function whose call-time arguments are a
 * LazyItemScope, a Composer and an Int, the shape of a lazy-list item content block. Each call
 * casts those arguments and hands them, with the state, to one of thirteen bodies in BoomerKt,
 * SportCatchupUiKt, SportHubKt and SportLeagueKt, then returns that body's result. classId is
 * fixed at construction, so an instance runs the same body on every call.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

class `BoomerKt$$ExternalSyntheticLambda59` : Function3<Any?, Any?, Any?, Any?> {
    @JvmField
    val classId: Byte
    /**
     * Passed unchanged to whichever body runs; what it holds and when it is written is up to those
     * bodies, since this class never reads or writes it.
     */
    @JvmField
    val state: MutableState<*>

    constructor(state: MutableState<*>, classId: Byte) {
        this.classId = classId
        this.state = state
    }

    // Dispatches to the lambda body selected by classId.
    override fun invoke(obj: Any?, obj2: Any?, obj3: Any?): Any? {
        // Cases 0–3 go to BoomerKt, 4–6 to SportCatchupUiKt, 7 to SportHubKt, and 8–11 plus the
        // fallback to SportLeagueKt. A classId of 12, or any value outside 0–11 including a
        // negative byte, runs the last SportLeagueKt body rather than failing.
        when (this.classId.toInt()) {
            0 ->
                return BoomerKt.`$r8$lambda$nHucEE0Dyk9YWP3Muy_vGTBTJpE`(this.state, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            1 ->
                return BoomerKt.`$r8$lambda$wEb1H4L7Te_a7uZkE_MeOgmlx0Q`(this.state, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            2 ->
                return BoomerKt.`$r8$lambda$SYoynMU0wcqe727hjPz8WoLVAS0`(this.state, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            3 ->
                return BoomerKt.`$r8$lambda$n9EJxxRhtCXxxEIp0sE7pylflyw`(this.state, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            4 ->
                return SportCatchupUiKt.`$r8$lambda$gl4qPbjQmtl_tmxNz75J4epoYQM`(this.state, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            5 ->
                return SportCatchupUiKt.`$r8$lambda$ibdtFYc1fPnygtYhzoji17CIKCs`(this.state, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            6 ->
                return SportCatchupUiKt.`$r8$lambda$qgEFNIEdpb2H27IK3oVtTo_hKgk`(this.state, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            7 ->
                return SportHubKt.`$r8$lambda$f_9BQAsy9sTAB434rYlw1qqtu4w`(this.state, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            8 ->
                return SportLeagueKt.`$r8$lambda$9pLycGLYm9CoFqkPCVijWRxDI4o`(this.state, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            9 ->
                return SportLeagueKt.`$r8$lambda$TxKJVkTxWie6N1SuoRm3aOz_PQg`(this.state, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            10 ->
                return SportLeagueKt.`$r8$lambda$RAbUfY2LnfvMtk5OxZEepTDIA7A`(this.state, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            11 ->
                return SportLeagueKt.`$r8$lambda$Vd4sWHE03PFKAW0sgE9qWfQMgEU`(this.state, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
            else ->
                return SportLeagueKt.`$r8$lambda$QRS1ZbNA8GUnY5qd5wusFhqdIh8`(this.state, obj as LazyItemScope, obj2 as Composer, obj3 as Int)
        }
    }
}
