/*
 * Packs the arguments of one of seven composable calls into a single Function2, so the call can be
 * made later with a Composer and an Int of changed flags. Each public constructor fixes the id and
 * stores its arguments in the slots. invoke switches on that id, casts each slot back to its type
 * and forwards the slots together with the two invoke arguments. The slot positions and the casts
 * must agree for each id, and a mismatch only fails, with ClassCastException, when invoke runs.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRowOverflow
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

/** Composable restart lambdas; [classId] selects which body runs. */
class LiveTabLambda4 private constructor(
    private val classId: Byte,
    private val slot0: Any?,
    private val slot1: Any?,
    private val slot2: Any?,
    private val slot3: Any?,
    private val slot4: Any?,
    private val slot5: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Id 3 stores list in slot0, item in slot1 and context in slot2, and case 3 reads them back as
     * context, item, list.
     */
    constructor(
        context: Context,
        item: Item,
        list: List<*>,
        function1: Function1<*, *>,
        function0: Function0<*>,
        i: Int,
    ) : this(3, list, item, context, function1, function0, i)

    /**
     * Id 6 has no case of its own, so invoke reaches the player section through the else branch,
     * with player in slot1 and the first list in slot0.
     */
    constructor(
        player: SportMatch.Player,
        list: List<*>,
        list2: List<*>,
        league: SportData.League,
        ctx: HubCtx,
        i: Int,
    ) : this(6, list, player, list2, league, ctx, i)

    // Shared form: the second argument goes to slot2, the third to slot1.
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        function: Function<*>,
        i: Int,
        classId: Byte,
    ) : this(classId, first, third, second, fourth, function, i)

    /**
     * Id 0 stores its arguments in parameter order, slot0 through slot5.
     */
    constructor(
        list: List<*>,
        map: Map<*, *>,
        list2: List<*>,
        focusRequester: FocusRequester,
        function2: Function2<*, *, *>,
        i: Int,
    ) : this(0, list, map, list2, focusRequester, function2, i)

    override fun invoke(first: Any?, second: Any?): Any? {
        // The primary constructor is private and the other constructors fix 0, 3 and 6, so ids 1,
        // 2, 4 and 5 can only come from the shared form. That form puts second in slot2 and third
        // in slot1, so cases that read slot0, slot2, slot1 get back the caller's first, second,
        // third order. Any id above 5 falls to the else branch.
        return when (classId.toInt()) {
            0 -> LiveTabKt.restartGrid(
                slot0 as List<*>,
                slot1 as Map<*, *>,
                slot2 as List<*>,
                slot3 as FocusRequester,
                slot4 as Function2<*, *, *>,
                slot5,
                first as Composer,
                second as Int,
            )
            1 -> {
                // This branch does not use the second invoke argument. The flags come from slot5
                // with bit 0 set, so 6 becomes 7, and then pass through
                // Updater.updateChangedFlags.
                OffsetKt.FlowRow(
                    slot0 as Modifier,
                    slot2 as Arrangement.Horizontal,
                    slot1 as Arrangement.Vertical,
                    slot3 as FlowRowOverflow,
                    slot4 as ComposableLambdaImpl,
                    first as Composer,
                    Updater.updateChangedFlags(slot5 or 1),
                )
                // Every branch of the when must yield a value, so this one yields Unit explicitly.
                Unit
            }
            2 -> DetailScreenKt.restartActionBar(
                slot0 as String,
                slot2 as String,
                slot1 as Function0<*>,
                slot3 as Function0<*>,
                slot4 as Function0<*>,
                slot5,
                first as Composer,
                second as Int,
            )
            3 -> DownloadUiKt.restartDownloadDialog(
                slot2 as Context,
                slot1 as Item,
                slot0 as List<*>,
                slot3 as Function1<*, *>,
                slot4 as Function0<*>,
                slot5,
                first as Composer,
                second as Int,
            )
            4 -> SettingsHubKt.restartTextSetting(
                slot0 as String,
                slot2 as String,
                slot1 as String,
                slot3 as Function1<*, *>,
                slot4 as Function0<*>,
                slot5,
                first as Composer,
                second as Int,
            )
            5 -> SportHubKt.restartFeedSection(
                slot0 as SportFeed.State,
                slot2 as HubCtx,
                slot1 as String,
                slot3 as FocusRequester,
                slot4 as Function1<*, *>,
                slot5,
                first as Composer,
                second as Int,
            )
            else -> SportMatchKt.restartPlayerSection(
                slot1 as SportMatch.Player,
                slot0 as List<*>,
                slot2 as List<*>,
                slot3 as SportData.League,
                slot4 as HubCtx,
                slot5,
                first as Composer,
                second as Int,
            )
        }
    }
}
