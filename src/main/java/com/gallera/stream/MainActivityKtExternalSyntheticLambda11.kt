/*
 * Routes one three-argument call to one of twenty-nine fixed functions, chosen by the byte held in
 * `$r8$classId`. The byte is set at construction and never changes, so each instance always sends
 * its calls to the same target. Invoke casts its three untyped arguments to the parameter types
 * that target declares and returns the target's result unchanged. Id 0 goes to a MainActivityKt
 * function that takes a MeasureScope, a Measurable and Constraints. Every other id goes to a
 * function in one of the ComposableSingletons holders, with a scope, a Composer and an Int.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

/**
 * The byte is the instance's only state, and one class serves every target, so the value passed
 * here alone decides what invoke does.
 */
class MainActivityKtExternalSyntheticLambda11(@JvmField val `$r8$classId`: Byte) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Each branch returns directly, so nothing after the when runs. The casts are not checked
     * against the id: a caller that pairs an id with the wrong kinds of argument gets a failed
     * cast instead of a call, and a null third argument cannot be cast to Int.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        // There is one local per branch, assigned only inside that branch and returned at once, so
        // in any call at most one of them ever holds a value.
        val invoke: Any
        val invoke2: Any
        val invoke3: Any
        val invoke4: Any
        val invoke5: Any
        val invoke6: Any
        val invoke7: Any
        val invoke8: Any
        val invoke9: Any
        val invoke10: Any
        val invoke11: Any
        val invoke12: Any
        val invoke13: Any
        val invoke14: Any
        val invoke15: Any
        val invoke16: Any
        val invoke17: Any
        val invoke18: Any
        val invoke19: Any
        val invoke20: Any
        val invoke21: Any
        val invoke22: Any
        val invoke23: Any
        val invoke24: Any
        val invoke25: Any
        val invoke26: Any
        val invoke27: Any
        val invoke28: Any
        val invoke29: Any
        // Ids map to targets in blocks by holder: 0 to MainActivityKt, 1 to 4 to
        // `ComposableSingletons$SportHubKt`, 5 to 17 to SportLeague, 18 to 22 to SportMatch, 23
        // and 24 to SportPages, 25 to 27 to SportTab, and everything else to SportWatch.
        // Byte.toInt keeps the sign, so a negative byte such as -1 also takes the else branch.
        when (this.`$r8$classId`.toInt()) {
            0 -> {
                // The arguments have the shape of a layout modifier's measure block: p1 is the
                // receiving MeasureScope, p2 the child to measure and p3 its incoming Constraints.
                // Constraints reaches this method boxed through an Any parameter, and the cast
                // unboxes it.
                invoke = MainActivityKt.`$r8$lambda$udtXBPAjVY_f2yhq9eslJMXGPF8`(
                    p1 as MeasureScope,
                    p2 as Measurable,
                    p3 as Constraints
                )
                // Returns the target's result as is; this is the only branch whose target takes no
                // Composer.
                return invoke
            }
            1 -> {
                // Ids 1 to 4 share one argument shape, a LazyItemScope, the Composer and an Int,
                // and differ only in which SportHub function runs.
                invoke2 = `ComposableSingletons$SportHubKt`.`$r8$lambda$ljZNm_vhIGQorBeFmkOqBXK49Dg`(
                    p1 as LazyItemScope,
                    p2 as Composer,
                    (p3 as Int).toInt()
                )
                return invoke2
            }
            2 -> {
                invoke3 = `ComposableSingletons$SportHubKt`.`$r8$lambda$Miv3hJMNX89vG6fWy6WvB1FKZMY`(
                    p1 as LazyItemScope,
                    p2 as Composer,
                    (p3 as Int).toInt()
                )
                return invoke3
            }
            3 -> {
                invoke4 = `ComposableSingletons$SportHubKt`.`$r8$lambda$Q8YsqH90IbhHCsAQwYnb4_9tdu4`(
                    p1 as LazyItemScope,
                    p2 as Composer,
                    (p3 as Int).toInt()
                )
                return invoke4
            }
            4 -> {
                invoke5 = `ComposableSingletons$SportHubKt`.`$r8$lambda$p6WNwnkRv_EVgSgN8y1D2Pxua08`(
                    p1 as LazyItemScope,
                    p2 as Composer,
                    (p3 as Int).toInt()
                )
                return invoke5
            }
            5 -> {
                // Ids 5 to 17, thirteen in all, go to SportLeague functions with the same
                // LazyItemScope, Composer and Int shape as ids 1 to 4.
                invoke6 = `ComposableSingletons$SportLeagueKt`.`$r8$lambda$q7kcL34wZQfZf3AZkUlSbe5WQbc`(
                    p1 as LazyItemScope,
                    p2 as Composer,
                    (p3 as Int).toInt()
                )
                return invoke6
            }
            6 -> {
                invoke7 = `ComposableSingletons$SportLeagueKt`.`$r8$lambda$FWZM2lpLchxGt0DH2aq9rs9tlYE`(
                    p1 as LazyItemScope,
                    p2 as Composer,
                    (p3 as Int).toInt()
                )
                return invoke7
            }
            7 -> {
                invoke8 = `ComposableSingletons$SportLeagueKt`.`$r8$lambda$ip9hyw1FtwvT4Aldtxnxr3kJqlg`(
                    p1 as LazyItemScope,
                    p2 as Composer,
                    (p3 as Int).toInt()
                )
                return invoke8
            }
            8 -> {
                invoke9 = `ComposableSingletons$SportLeagueKt`.`$r8$lambda$NrtUEwvCbSnMfX_pFCn2QhoDdSg`(
                    p1 as LazyItemScope,
                    p2 as Composer,
                    (p3 as Int).toInt()
                )
                return invoke9
            }
            9 -> {
                invoke10 = `ComposableSingletons$SportLeagueKt`.`$r8$lambda$jI80ma_VRAlgJsBiQ6tPfABJRD4`(
                    p1 as LazyItemScope,
                    p2 as Composer,
                    (p3 as Int).toInt()
                )
                return invoke10
            }
            10 -> {
                invoke11 = `ComposableSingletons$SportLeagueKt`.`$r8$lambda$FRwfdixLBTVxl0MxHrRFb6UJ7OY`(
                    p1 as LazyItemScope,
                    p2 as Composer,
                    (p3 as Int).toInt()
                )
                return invoke11
            }
            11 -> {
                invoke12 = `ComposableSingletons$SportLeagueKt`.`$r8$lambda$ZTgtAYWk_4MKTzT7xDOI63juLEw`(
                    p1 as LazyItemScope,
                    p2 as Composer,
                    (p3 as Int).toInt()
                )
                return invoke12
            }
            12 -> {
                invoke13 = `ComposableSingletons$SportLeagueKt`.`$r8$lambda$W50bc0pwGNkpxPDsFMUrn21jlK0`(
                    p1 as LazyItemScope,
                    p2 as Composer,
                    (p3 as Int).toInt()
                )
                return invoke13
            }
            13 -> {
                invoke14 = `ComposableSingletons$SportLeagueKt`.`$r8$lambda$Fqws5yp53P3Q87wQWLixbwWzypw`(
                    p1 as LazyItemScope,
                    p2 as Composer,
                    (p3 as Int).toInt()
                )
                return invoke14
            }
            14 -> {
                invoke15 = `ComposableSingletons$SportLeagueKt`.`$r8$lambda$wP7PA91R_67XZk28BA6jmeeX6BU`(
                    p1 as LazyItemScope,
                    p2 as Composer,
                    (p3 as Int).toInt()
                )
                return invoke15
            }
            15 -> {
                invoke16 = `ComposableSingletons$SportLeagueKt`.`$r8$lambda$J_4R5ZA95eFeSP_AlXByGJYL6yM`(
                    p1 as LazyItemScope,
                    p2 as Composer,
                    (p3 as Int).toInt()
                )
                return invoke16
            }
            16 -> {
                invoke17 = `ComposableSingletons$SportLeagueKt`.`$r8$lambda$cL0XLuje1LCpB2cU0_WP8bewKFY`(
                    p1 as LazyItemScope,
                    p2 as Composer,
                    (p3 as Int).toInt()
                )
                return invoke17
            }
            17 -> {
                // Id 17 closes the SportLeague block, and the next id, 18, starts the SportMatch
                // block.
                invoke18 = `ComposableSingletons$SportLeagueKt`.`$r8$lambda$GddvUJsVfM46W24GrpbM4d6XOG0`(
                    p1 as LazyItemScope,
                    p2 as Composer,
                    (p3 as Int).toInt()
                )
                return invoke18
            }
            18 -> {
                // Id 18 opens the SportMatch block and still takes a LazyItemScope; only its
                // neighbour, id 19, changes the scope type.
                invoke19 = `ComposableSingletons$SportMatchKt`.`$r8$lambda$N_LTyvJtpkXQhVGY5gURDe_RZdA`(
                    p1 as LazyItemScope,
                    p2 as Composer,
                    (p3 as Int).toInt()
                )
                return invoke19
            }
            19 -> {
                // Id 19 is one of two RowScope branches, the other being the else branch. Passing
                // it the LazyItemScope that ids 18 and 20 accept fails the cast, so callers must
                // match the scope to the id.
                invoke20 = `ComposableSingletons$SportMatchKt`.`$r8$lambda$M8CmX8zlzitJ3mNChwfJMKArkhU`(
                    p1 as RowScope,
                    p2 as Composer,
                    (p3 as Int).toInt()
                )
                return invoke20
            }
            20 -> {
                // Ids 20 to 22 go back to the LazyItemScope shape.
                invoke21 = `ComposableSingletons$SportMatchKt`.`$r8$lambda$vjmFqmOj_0ytUW9DbkfWEdqEyVo`(
                    p1 as LazyItemScope,
                    p2 as Composer,
                    (p3 as Int).toInt()
                )
                return invoke21
            }
            21 -> {
                invoke22 = `ComposableSingletons$SportMatchKt`.`$r8$lambda$t8TlVObEQ_aacvWfPm0FOBpfYAo`(
                    p1 as LazyItemScope,
                    p2 as Composer,
                    (p3 as Int).toInt()
                )
                return invoke22
            }
            22 -> {
                invoke23 = `ComposableSingletons$SportMatchKt`.`$r8$lambda$q1EgiEYBmCJdcJoUT4D573mhFGM`(
                    p1 as LazyItemScope,
                    p2 as Composer,
                    (p3 as Int).toInt()
                )
                return invoke23
            }
            23 -> {
                // Ids 23 and 24 target SportPages, again with a LazyItemScope.
                invoke24 = `ComposableSingletons$SportPagesKt`.`$r8$lambda$xG2oOQrZoZsunhHcm5AS4_Sq5r0`(
                    p1 as LazyItemScope,
                    p2 as Composer,
                    (p3 as Int).toInt()
                )
                return invoke24
            }
            24 -> {
                invoke25 = `ComposableSingletons$SportPagesKt`.`$r8$lambda$qGPoQ0mj3juU0yuQrAiAvFmG6KA`(
                    p1 as LazyItemScope,
                    p2 as Composer,
                    (p3 as Int).toInt()
                )
                return invoke25
            }
            25 -> {
                // Ids 25 to 27 target SportTab; 27 is the highest id with a branch of its own.
                invoke26 = `ComposableSingletons$SportTabKt`.`$r8$lambda$LmtBC3poBiQRB0TPw_8op6r_GPw`(
                    p1 as LazyItemScope,
                    p2 as Composer,
                    (p3 as Int).toInt()
                )
                return invoke26
            }
            26 -> {
                invoke27 = `ComposableSingletons$SportTabKt`.`$r8$lambda$VhgvCBudbu5j5yVncAsIFJ4d6lU`(
                    p1 as LazyItemScope,
                    p2 as Composer,
                    (p3 as Int).toInt()
                )
                return invoke27
            }
            27 -> {
                invoke28 = `ComposableSingletons$SportTabKt`.`$r8$lambda$phWt37Nb_ubU609c44cW5kXJR8o`(
                    p1 as LazyItemScope,
                    p2 as Composer,
                    (p3 as Int).toInt()
                )
                return invoke28
            }
            else -> {
                // Id 28 and any byte outside 0 to 27, negatives included, land here. An unexpected
                // id therefore runs this SportWatch target instead of failing outright, as long as
                // the first argument is a RowScope.
                invoke29 = `ComposableSingletons$SportWatchKt`.`$r8$lambda$76aOJ0Mrr4W4yNxAxyMwRxEi8lQ`(
                    p1 as RowScope,
                    p2 as Composer,
                    (p3 as Int).toInt()
                )
                return invoke29
            }
        }
    }
}
