/*
 * Packs fourteen composable call sites into one two-argument function object. A byte selector
 * picks the body, and five slots hold the values captured when the object was built. invoke takes
 * the composer and the changed flags, then casts the slots to the types the chosen body needs.
 * Most branches forward to a named static function, while selectors 1 and 2 call a Compose lambda
 * or lifecycle effect directly. The constructors only fill the slots, so the slot each one writes
 * must match the slot its branch reads back.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider.SessionImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.math.MathKt

/**
 * Nothing changes after construction, so a given object runs the same branch with the same
 * captured values every time it is invoked.
 */
class `CastUiKt$$ExternalSyntheticLambda5` : Function2<Any?, Any?, Any?> {
    /**
     * Values 0 to 12 select their own branch, and every other value, including negatives, falls to
     * the last ViewLiveKt branch.
     */
    @JvmField val `$r8$classId`: Byte
    /**
     * Slots f$0 to f$3 are untyped, so a value of the wrong type for the selected branch only
     * fails as a cast exception inside invoke; f$4 is passed on as each branch's int argument.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?
    @JvmField val `f$2`: Any?
    @JvmField val `f$3`: Any?
    @JvmField val `f$4`: Int

    // Runs the lambda body selected by $r8$classId with the captured values.
    override fun invoke(composer: Any?, changed: Any?): Any? {
        // Only the captured selector decides the branch, and the composer and changed arguments
        // are cast inside each branch, so a non-Composer or non-Int argument throws there.
        return when (`$r8$classId`.toInt()) {
            0 -> CastUiKt.`$r8$lambda$Qk1E25R1Kfl7kFgp6fqoTITtUqg`(
                `f$0` as PersonRef, `f$1` as List<*>, `f$2` as Function1<*, *>, `f$3` as Function0<*>, `f$4`,
                composer as Composer, changed as Int
            )
            // Calls the captured composable lambda with the session and the slots f$2 and f$3.
            1 -> {
                val lambda = `f$0` as ComposableLambdaImpl
                val session = `f$1` as SessionImpl
                val currentComposer = composer as Composer
                // Bit 0 is set after the update, so the result is odd even when f$4 is 0.
                val flags = Updater.updateChangedFlags(`f$4`) or 1
                lambda.invoke(session, `f$2`, `f$3`, currentComposer, flags)
                Unit
            }
            // Starts a lifecycle effect keyed by the nullable Boolean and f$1 for the captured
            // owner.
            2 -> {
                val key = `f$0` as Boolean?
                val owner = `f$3` as LifecycleOwner
                val effect = `f$2` as Function1<*, *>
                val currentComposer = composer as Composer
                // Here bit 0 is set on f$4 before the update, which is the reverse of the order in
                // branch 1.
                val flags = Updater.updateChangedFlags(`f$4` or 1)
                MathKt.LifecycleStartEffect(key, `f$1`, owner, effect, currentComposer, flags)
                Unit
            }
            3 -> CategoriesScreenKt.`$r8$lambda$StqMfeVWZw_1cuMB0we7EYIq_Hk`(
                `f$0` as String, `f$1` as List<*>, `f$2` as Modifier, `f$3` as Function0<*>, `f$4`,
                composer as Composer, changed as Int
            )
            // Reads f$3 before f$2, so whoever built this object must have put the Function0 in
            // f$3 and the Function1 in f$2; branches 6 to 9, 11 and 12 also read their slots out
            // of order.
            4 -> EventsUiKt.`$r8$lambda$XiozZ00PyFjS6PN2KvY9Go40K3U`(
                `f$0` as EventLogic.Showcase, `f$1` as List<*>, `f$3` as Function0<*>, `f$2` as Function1<*, *>, `f$4`,
                composer as Composer, changed as Int
            )
            5 -> HomePartsKt.`$r8$lambda$XH6_Ew_xUrE6DiIwt6_7FFmmmGU`(
                `f$0` as String, `f$1` as List<*>, `f$2` as Function1<*, *>, `f$3` as Function0<*>, `f$4`,
                composer as Composer, changed as Int
            )
            6 -> LiveTabKt.`$r8$lambda$uQ9W1wfcnDoZL0Q6O7PhQUxPnh4`(
                `f$0` as Reminder, `f$1` as Modifier, `f$3` as Function0<*>, `f$2` as Function0<*>, `f$4`,
                composer as Composer, changed as Int
            )
            7 -> LiveTabKt.`$r8$lambda$hAZSlLI59Amjq0t85jlj3UQAB_A`(
                `f$0` as String, `f$1` as String, `f$3` as Function0<*>, `f$2` as Function1<*, *>, `f$4`,
                composer as Composer, changed as Int
            )
            8 -> PlaylistEditDialogKt.`$r8$lambda$DOskgennYD6GgSQ7cHH5vq0G9Zo`(
                `f$0` as Context, `f$1` as String, `f$3` as PlaylistRefreshLogic.Spec, `f$2` as Function1<*, *>, `f$4`,
                composer as Composer, changed as Int
            )
            9 -> SettingsHubKt.`$r8$lambda$6tpMt7xYM04g5dlm3NDg2lN_55M`(
                `f$0` as Context, `f$3` as Function0<*>, `f$1` as Function0<*>, `f$2` as Function0<*>, `f$4`,
                composer as Composer, changed as Int
            )
            10 -> SportLeagueKt.`$r8$lambda$z9B8v2vD8aHkDv3yzhuuNa0kdBM`(
                `f$0` as SportData.League, `f$1` as String, `f$2` as String, `f$3` as HubCtx, `f$4`,
                composer as Composer, changed as Int
            )
            11 -> SportWatchKt.`$r8$lambda$qKXQtcJ9va9VIl7KTCgtM2Ek0cw`(
                `f$0` as SportData.Game, `f$1` as List<*>, `f$3` as Function0<*>, `f$2` as Function1<*, *>, `f$4`,
                composer as Composer, changed as Int
            )
            12 -> ViewLiveKt.`$r8$lambda$N2uN_tdNc3k_PPMeZCiduUP5p_I`(
                `f$0` as Context, `f$2` as Function1<*, *>, `f$3` as Function0<*>, `f$1` as Function0<*>, `f$4`,
                composer as Composer, changed as Int
            )
            else -> ViewLiveKt.`$r8$lambda$IR1ax_oCiNnwhHgqeKOVAlsOq30`(
                `f$0` as String, `f$1` as String, `f$3` as Function0<*>, `f$2` as Function0<*>, `f$4`,
                composer as Composer, changed as Int
            )
        }
    }

    /**
     * Fixes the selector at 12 and stores the values so that branch 12, reading f$0, f$2, f$3 and
     * f$1, gets context, callback, firstAction and secondAction in that order.
     */
    constructor(
        context: Context,
        callback: Function1<*, *>,
        firstAction: Function0<*>,
        secondAction: Function0<*>,
        changed: Int
    ) {
        `$r8$classId` = 12
        `f$0` = context
        `f$2` = callback
        `f$3` = firstAction
        `f$1` = secondAction
        `f$4` = changed
    }

    /**
     * Fixes the selector at 9 so that branch 9, reading f$0, f$3, f$1 and f$2, gets context,
     * firstAction, secondAction and thirdAction in parameter order.
     */
    constructor(
        context: Context,
        firstAction: Function0<*>,
        secondAction: Function0<*>,
        thirdAction: Function0<*>,
        changed: Int
    ) {
        `$r8$classId` = 9
        `f$0` = context
        `f$3` = firstAction
        `f$1` = secondAction
        `f$2` = thirdAction
        `f$4` = changed
    }

    /**
     * Stores the arguments in plain slot order, so the caller supplies the selector and must pass
     * the values in the order the chosen branch casts them.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, changed: Int, classId: Byte) {
        `$r8$classId` = classId
        `f$0` = first
        `f$1` = second
        `f$2` = third
        `f$3` = fourth
        `f$4` = changed
    }

    /**
     * Swaps the last two slots, putting fourth in f$3 and third in f$2. For branch 4, passing
     * (showcase, list, a Function0, a Function1, changed, 4) lands the Function0 in f$3 and the
     * Function1 in f$2, as that branch expects.
     */
    constructor(first: Any?, second: Any?, fourth: Any?, third: Function<*>, changed: Int, classId: Byte) {
        `$r8$classId` = classId
        `f$0` = first
        `f$1` = second
        `f$3` = fourth
        `f$2` = third
        `f$4` = changed
    }
}
