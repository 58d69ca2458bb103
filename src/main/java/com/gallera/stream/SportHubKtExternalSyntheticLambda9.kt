/*
 * Packs many different three-value content bodies into one class: each instance records a kind tag
 * and three values, and invoke dispatches on that tag to one of fifteen static composable bodies.
 * It casts the stored values and the scope, composer and changed arguments to the types that body
 * expects. The constructors differ only in parameter order, so callers must put each value in the
 * slot its kind's branch reads.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.media3.exoplayer.ExoPlayer

// Shared content lambda: [kind] selects which composable body runs with the three captured values.
class SportContentLambda : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Read only by invoke: 0 to 13 pick a named body, and every other value, negatives included,
     * goes to the ViewSettingsKt branch.
     */
    val kind: Byte
    /**
     * What these hold depends on kind, and each branch reads them in its own order, not always
     * first, second, third.
     */
    val first: Any?
    val second: Any?
    val third: Any?

    constructor(list: List<*>, hub: HubCtx, league: SportData.League) {
        this.kind = 11
        this.third = list
        this.second = league
        this.first = hub
    }

    /**
     * The list always lands in third. Kinds 0, 1, 5, 8, 9, 11 and 12 and the fallback branch read
     * a List from that slot.
     */
    constructor(first: Any?, list: List<*>, second: Any?, kind: Byte) {
        this.kind = kind
        this.first = first
        this.third = list
        this.second = second
    }

    /**
     * Stores the values unchecked; a mismatch with kind shows up only as a cast failure in invoke.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Byte) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Same slots as the list-second constructor with only the parameter order changed; the list
     * again goes to third.
     */
    constructor(list: List<*>, first: Any?, second: Any?, kind: Byte) {
        this.kind = kind
        this.third = list
        this.first = first
        this.second = second
    }

    /**
     * Casts are evaluated as call arguments, so a value of the wrong type for kind throws
     * ClassCastException before the body runs. The body's result is returned unchanged.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        val second = this.second
        val first = this.first
        val third = this.third
        // Example: an instance from the first constructor has kind 11, so it calls the
        // SportLeagueKt body with list, league and hub taken from third, second and first.
        return when (kind.toInt()) {
            0 -> SportHubKt.`$r8$lambda$kCWtSmM2gLOYpuQXZGK8HtJACk4`(first as String, second as SportData.League,
                third as List<*>, scope as LazyItemScope, composer as Composer, changed as Int)
            1 -> SportHubKt.`$r8$lambda$a5apKMpq4qj3uecbOfeB3pYo384`(first as HubCtx, third as List<*>,
                second as HubOverviewModel, scope as LazyItemScope, composer as Composer, changed as Int)
            2 -> BrowseScreenKt.`$r8$lambda$DLoTftHTwg4kHGqj5M_k8BnjKKE`(first as BrowseState, second as BrowseReq,
                third as FocusRequester, scope as LazyItemScope, composer as Composer, changed as Int)
            // Only this branch takes a RowScope; kinds 6, 7 and the fallback take a ColumnScope,
            // and the rest a LazyItemScope.
            3 -> EventsUiKt.`$r8$lambda$OrZ8Xe5zAavp7_nAz0Q_duIzMlk`(first as EventReminderLogic.Entry,
                second as RowActionFocus, third as Context, scope as RowScope, composer as Composer, changed as Int)
            4 -> HomeScreenKt.`$r8$lambda$z7_Kc_RjMQm4Z3DqgQXz2nxx3XU`(first as Function1<*, *>, second as Function1<*, *>,
                third as State<*>, scope as LazyItemScope, composer as Composer, changed as Int)
            5 -> MyTeamsUiKt.`$r8$lambda$dGMHxOO0ob8_dODL7jdudnlChxw`(third as List<*>, first as String,
                second as Function1<*, *>, scope as LazyItemScope, composer as Composer, changed as Int)
            6 -> PlayerScreenKt.`$r8$lambda$nEpwCwzof3lck4Jk0e9HL7rGLbc`(first as FocusRequester, second as ExoPlayer,
                third as MutableIntState, scope as ColumnScope, composer as Composer, changed as Int)
            7 -> PlayerScreenKt.`$r8$lambda$PUuhcrHapJVkcitEKwFqEhxyFdk`(first as FocusRequester, second as MutableIntState,
                third as MutableLongState, scope as ColumnScope, composer as Composer, changed as Int)
            8 -> SportCatchupUiKt.`$r8$lambda$uA3AOBdt0aW3OnQr083v_EKzTLY`(first as MutableState<*>, second as MutableState<*>,
                third as List<*>, scope as LazyItemScope, composer as Composer, changed as Int)
            9 -> SportHubKt.`$r8$lambda$vH62S0fdBtk1kl8hzt3FREhI4ko`(first as String, third as List<*>, second as HubCtx,
                scope as LazyItemScope, composer as Composer, changed as Int)
            // Here second must be an ArrayList, so a plain List stored in that slot fails the
            // cast.
            10 -> SportLeagueKt.`$r8$lambda$eNaTO5DHZj64DKdmXk3y2H_RHEc`(first as SportData.Sport, second as ArrayList<*>,
                third as HubCtx, scope as LazyItemScope, composer as Composer, changed as Int)
            11 -> SportLeagueKt.`$r8$lambda$DG_B_l08bClDIJaoveAJxycDX_Y`(third as List<*>, second as SportData.League,
                first as HubCtx, scope as LazyItemScope, composer as Composer, changed as Int)
            12 -> SportTabKt.`$r8$lambda$j3tDRZk7a25tolL90dUBGIgwSmk`(third as List<*>, first as Function2<*, *, *>,
                second as State<*>, scope as LazyItemScope, composer as Composer, changed as Int)
            13 -> SportTabKt.`$r8$lambda$SPchJqbREWMfDm6Ka778x6Bc19o`(first as Context, second as SportData.Game,
                third as MutableState<*>, scope as LazyItemScope, composer as Composer, changed as Int)
            else -> ViewSettingsKt.`$r8$lambda$sQDaZsFOtJHtg4DNsiHNzM6oplE`(third as List<*>, first as MutableState<*>,
                second as Context, scope as ColumnScope, composer as Composer, changed as Int)
        }
    }
}
