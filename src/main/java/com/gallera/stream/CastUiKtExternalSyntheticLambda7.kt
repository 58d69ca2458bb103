/*
 * Packs twenty-three composable call sites into one two-argument function object with two untyped
 * slots and one int slot. invoke receives the composer and the changed flags. Most branches
 * forward the slots to a named static function, while selectors 1 to 9 call Compose animation,
 * drawing, lazy-layout, composition-local or layout APIs directly. Selector 5 alone tests the
 * incoming flags itself to decide whether to run or skip its group. The four constructors differ
 * in which argument lands in which slot, so each must match how its branch reads them back.
 */
package com.gallera.stream

import androidx.compose.animation.core.TransitionInstance
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyListItemProviderImpl
import androidx.compose.foundation.lazy.grid.LazyGridItemProviderImpl
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.RulerKt
import androidx.media3.exoplayer.ExoPlayer
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/**
 * Nothing changes after construction. f$2 is the item index in branches 3 to 5 and the source of
 * the passed flags in branches 1, 2 and 6 to 9.
 */
class `CastUiKt$$ExternalSyntheticLambda7` : Function2<Any?, Any?, Any?> {
    /**
     * Values 0 to 21 select their own branch, and every other value runs the SportTableKt branch.
     */
    @JvmField val `$r8$classId`: Byte
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?
    @JvmField val `f$2`: Int

    /**
     * Fixes the selector at 5 and stores index in the int slot and key in f$1, matching the
     * provider.Item(index, key, ...) call in branch 5.
     */
    constructor(index: Int, provider: LazyLayoutItemProvider, key: Any?) {
        `$r8$classId` = 5
        `f$0` = provider
        `f$2` = index
        `f$1` = key
    }

    // Runs the lambda body selected by $r8$classId with the captured values.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Any?, changed: Any?): Any? {
        // The selector alone decides the branch, and the composer is cast inside each branch;
        // branch 5 needs a GapComposer, not just any Composer.
        return when (`$r8$classId`.toInt()) {
            0 -> CastUiKt.`$r8$lambda$Z4XjwUBKU2UGS6BZ_i7MCMxj0f8`(
                `f$0` as FilmoEntry, `f$1` as Modifier, `f$2`, composer as Composer, changed as Int
            )
            1 -> {
                val instance = `f$0` as TransitionInstance
                val currentComposer = composer as Composer
                // Animates the captured transition instance toward the target held in f$1, setting
                // bit 0 on f$2 before the flags are updated.
                instance.`animateTo$animation_core`(`f$1`, currentComposer, Updater.updateChangedFlags(`f$2` or 1))
                Unit
            }
            2 -> {
                val modifier = `f$1` as Modifier
                // The slots are reversed here, with the draw function in f$0 and the modifier in
                // f$1, which is how the last constructor stores them.
                val onDraw = `f$0` as Function1<*, *>
                val currentComposer = composer as Composer
                ImageKt.Canvas(modifier, onDraw, currentComposer, Updater.updateChangedFlags(`f$2` or 1))
                Unit
            }
            3 -> {
                val provider = `f$0` as LazyListItemProviderImpl
                val currentComposer = composer as Composer
                // The list and grid item branches use f$2 as the index and derive their flags from
                // the constant 1, so the incoming changed argument plays no part.
                provider.Item(`f$2`, `f$1`, currentComposer, Updater.updateChangedFlags(1))
                Unit
            }
            4 -> {
                val provider = `f$0` as LazyGridItemProviderImpl
                val currentComposer = composer as Composer
                provider.Item(`f$2`, `f$1`, currentComposer, Updater.updateChangedFlags(1))
                Unit
            }
            5 -> {
                val provider = `f$0` as LazyLayoutItemProvider
                val changedFlags = changed as Int
                // Bits 0 and 1 of changed decide skipping: changed = 2 gives 2 and 3 = 2, so
                // shouldRun is false, while changed = 1 or 3 gives true.
                val shouldRun = (changedFlags and 3) != 2
                val gapComposer = composer as GapComposer
                // shouldExecute also gets bit 0 of changed; when it returns false the group must
                // be skipped to its end so the composer's group structure stays aligned.
                if (gapComposer.shouldExecute(shouldRun, changedFlags and 1)) {
                    // Passes 0 as the flags, unlike branches 3 and 4, which pass flags derived
                    // from 1.
                    provider.Item(`f$2`, `f$1`, gapComposer, 0)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                Unit
            }
            6 -> {
                val value = `f$0` as ProvidedValue<*>
                val content = `f$1` as ComposableLambdaImpl
                val currentComposer = composer as Composer
                // Provides one value to the content lambda, and branch 7 does the same with an
                // array of provided values.
                Updater.CompositionLocalProvider(value, content, currentComposer, Updater.updateChangedFlags(`f$2` or 1))
                Unit
            }
            7 -> {
                val values = `f$0` as Array<ProvidedValue<*>>
                val content = `f$1` as ComposableLambdaImpl
                val currentComposer = composer as Composer
                Updater.CompositionLocalProvider(values, content, currentComposer, Updater.updateChangedFlags(`f$2` or 1))
                Unit
            }
            8 -> {
                val content = `f$0` as ComposableLambdaImpl
                val currentComposer = composer as Composer
                // Bit 0 is set after updating f$2, which is the reverse of the order used in
                // branches 1, 2, 6, 7 and 9.
                content.invoke(`f$1`, currentComposer, Updater.updateChangedFlags(`f$2`) or 1)
                Unit
            }
            9 -> {
                val modifier = `f$1` as Modifier
                // As in branch 2, the function sits in f$0 and the modifier in f$1.
                val measurePolicy = `f$0` as Function2<*, *, *>
                val currentComposer = composer as Composer
                RulerKt.SubcomposeLayout(modifier, measurePolicy, currentComposer, Updater.updateChangedFlags(`f$2` or 1))
                Unit
            }
            10 -> CastUiKt.`$r8$lambda$7KhDAIha9ZjI6HiD7bq597YhVtw`(
                `f$0` as String, `f$1` as String, `f$2`, composer as Composer, changed as Int
            )
            11 -> HeaderKt.`$r8$lambda$5B_5ik_yes47cz0036MY7yGK2wc`(
                `f$0` as Function1<*, *>, `f$1` as Function1<*, *>, `f$2`, composer as Composer, changed as Int
            )
            12 -> HeaderKt.`$r8$lambda$6__kqv9U_0Lucdv9WP_ZYyvymzA`(
                `f$0` as HeaderTab, `f$1` as FocusRequester, `f$2`, composer as Composer, changed as Int
            )
            13 -> HomePartsKt.`$r8$lambda$JK_J_SIbpL97QmSPucWtZmf2Tkc`(
                `f$0` as QuickTile, `f$1` as Modifier, `f$2`, composer as Composer, changed as Int
            )
            14 -> LiveTabKt.`$r8$lambda$qgxUJgO_nLEGG089o2GGGME1tEI`(
                `f$0` as State<*>, `f$1` as Modifier, `f$2`, composer as Composer, changed as Int
            )
            15 -> MultiViewKt.`$r8$lambda$cPFwgutRVEvxbz5igV7layodS0g`(
                `f$0` as List<*>, `f$1` as Function0<*>, `f$2`, composer as Composer, changed as Int
            )
            16 -> MyTeamsUiKt.`$r8$lambda$koI87JnmIgIC59Lr8Bm356XTuOg`(
                `f$0` as SportCatchupLogic.Entry, `f$1` as FocusRequester, `f$2`, composer as Composer, changed as Int
            )
            17 -> PlayerTechKt.`$r8$lambda$ESdw2a1x2G5CH_jSfpHiiEZQyMw`(
                `f$0` as BoxScope, `f$1` as ExoPlayer, `f$2`, composer as Composer, changed as Int
            )
            18 -> SettingsHubKt.`$r8$lambda$uSyXUoEfz9aA9faTdkt8mtcmtOc`(
                `f$0` as String, `f$1` as Function0<*>, `f$2`, composer as Composer, changed as Int
            )
            19 -> SportCatchupUiKt.`$r8$lambda$8CmWTjOQBNEeWd9OIQf6xNFglI0`(
                `f$0` as SportCatchupLogic.Entry, `f$1` as Modifier, `f$2`, composer as Composer, changed as Int
            )
            20 -> SportCatchupUiKt.`$r8$lambda$OFYYXGmOfUqsQ0ZpVr4mtmqbRoU`(
                `f$0` as SportCatchupLogic.Entry, `f$1` as Function0<*>, `f$2`, composer as Composer, changed as Int
            )
            21 -> SportLeagueKt.`$r8$lambda$JXiN8_0HIT8r4yC4qhPPH6zKcwk`(
                `f$0` as SportData.League, `f$1` as HubCtx, `f$2`, composer as Composer, changed as Int
            )
            else -> SportTableKt.`$r8$lambda$dw2Yu_SfOvs_BgjZtTe7sLs6F00`(
                `f$0` as SportData.League, `f$1` as Function0<*>, `f$2`, composer as Composer, changed as Int
            )
        }
    }

    /**
     * The int argument comes second in the parameter list but is stored in f$2, while first and
     * second go to f$0 and f$1.
     */
    constructor(classId: Byte, intValue: Int, first: Any?, second: Any?) {
        `$r8$classId` = classId
        `f$0` = first
        `f$1` = second
        `f$2` = intValue
    }

    /**
     * Stores provider, index and key in the same slots as the selector-5 constructor, but the
     * caller chooses the selector, which suits branches 3 to 5.
     */
    constructor(provider: LazyLayoutItemProvider, index: Int, key: Any?, flags: Int, classId: Byte) {
        `$r8$classId` = classId
        `f$0` = provider
        `f$2` = index
        `f$1` = key
    }

    /**
     * Puts the function in f$0 and the modifier in f$1, where branches 2 and 9 read them, and
     * keeps changed in f$2 as the source of their flags.
     */
    constructor(modifier: Modifier, function: Function<*>, changed: Int, classId: Byte) {
        `$r8$classId` = classId
        `f$1` = modifier
        `f$0` = function
        `f$2` = changed
    }
}
