/*
 * Bundles ten captured values into a one-argument function for three call sites. One is a HeaderKt
 * target that takes an Int; the other two, DetailScreenKt and SubSearchUiKt targets, take a
 * LazyListScope. Each constructor hard-codes its id (0, 1 or 2) and fills the ten slots in its own
 * layout. invoke reads the slots back in the same layout before calling the target. So f$3 holds a
 * list for ids 0 and 1 but a focus requester for id 2. A constructor and its branch must be
 * changed together, or the target gets the wrong value or a cast fails.
 */
package com.gallera.stream

import android.content.Context

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.AbstractPersistentList
import androidx.compose.ui.focus.FocusRequester
import androidx.media3.common.Player

import kotlinx.coroutines.CoroutineScope

class HeaderKtExternalSyntheticLambda16 : (Any?) -> Any? {
    /**
     * Set only by the constructors, never passed in by a caller, so it is always 0, 1 or 2 as
     * traced in invoke.
     */
    @JvmField
    val `$r8$classId`: Byte

    /**
     * The slots are Any? so that one set of fields can serve all three layouts; only f$8 and f$9
     * are typed, and every constructor stores state objects in them.
     */
    @JvmField
    val `f$0`: Any?

    @JvmField
    val `f$3`: Any?

    @JvmField
    val `f$1`: Any?

    @JvmField
    val `f$2`: Any?

    @JvmField
    val `f$4`: Any?

    @JvmField
    val `f$7`: Any?

    @JvmField
    val `f$6`: Any?

    @JvmField
    val `f$5`: Any?

    @JvmField
    val `f$8`: MutableState<*>?

    @JvmField
    val `f$9`: MutableState<*>?

    constructor(
        result: SubSearch.Result?,
        requester: FocusRequester?,
        scope: CoroutineScope?,
        context: Context?,
        text: String?,
        query: SubSearchLogic.Query?,
        player: Player?,
        function: Function1<*, *>?,
        state: MutableState<*>?,
        otherState: MutableState<*>?
    ) {
        // The slot order here (result in f$0, requester in f$3, scope in f$1) is the layout the
        // else branch reads, not the parameter order.
        `$r8$classId` = 2
        `f$0` = result
        `f$3` = requester
        `f$1` = scope
        `f$2` = context
        `f$4` = text
        `f$7` = query
        `f$6` = player
        `f$5` = function
        `f$8` = state
        `f$9` = otherState
    }

    // The class id selects which captured lambda body runs.
    override fun invoke(p1: Any?): Any? {
        // Only ids 0 and 1 have named cases; the else branch is reached only through the id-2
        // constructor.
        when (`$r8$classId`.toInt()) {
            0 -> {
                // For id 0, p1 must be a non-null Int, and f$8 and f$9 go to the target uncast, as
                // the last state arguments before the Int.
                val info = `f$0` as UpdateInfo?
                val scope = `f$1` as CoroutineScope?
                val context = `f$2` as Context?
                val list = `f$3` as List<*>?
                val secondList = `f$4` as List<*>?
                val function = `f$5` as Function1<*, *>?
                val otherFunction = `f$6` as Function1<*, *>?
                val thirdList = `f$7` as List<*>?
                val intValue = p1 as Int
                return HeaderKt.`$r8$lambda$Bc_fgx9izto7Lf8UM_ogf6nFepY`(
                    info, scope, context, list, secondList, function,
                    otherFunction, thirdList, `f$8`, `f$9`, intValue
                )
            }
            1 -> {
                // For id 1, f$2 and f$9 both hold MutableIntState. f$9 is declared only as
                // MutableState<*>? and is cast down here, so a different kind of state stored
                // there would fail this cast.
                val list = `f$3` as List<*>?
                val item = `f$0` as Item?
                val requester = `f$1` as FocusRequester?
                val state = `f$2` as MutableIntState?
                val flags = `f$4` as BooleanArray?
                val otherFlags = `f$7` as BooleanArray?
                val values = `f$5` as IntArray?
                val otherValues = `f$6` as IntArray?
                val intState = `f$9` as MutableIntState?
                val scope = p1 as LazyListScope?
                return DetailScreenKt.`$r8$lambda$I8Wdtv_Wbvp59SGYWnlLgPuv7fE`(
                    list, item, requester, state, flags, otherFlags,
                    values, otherValues, `f$8`, intState, scope
                )
            }
            else -> {
                // For id 2, both state slots pass through without casts, and p1 must be a
                // LazyListScope or null.
                val result = `f$0` as SubSearch.Result?
                val requester = `f$3` as FocusRequester?
                val scope = `f$1` as CoroutineScope?
                val context = `f$2` as Context?
                val text = `f$4` as String?
                val query = `f$7` as SubSearchLogic.Query?
                val player = `f$6` as Player?
                val function = `f$5` as Function1<*, *>?
                val state = `f$9`
                val listScope = p1 as LazyListScope?
                return SubSearchUiKt.`$r8$lambda$SVGhb_fqHYBMqjYglq4WiYOIK1E`(
                    result, requester, scope, context, text,
                    query, player, function, `f$8`, state, listScope
                )
            }
        }
    }

    /**
     * Fills the id-0 layout, where the slot numbers follow the parameter order one to one.
     */
    constructor(
        info: UpdateInfo?,
        scope: CoroutineScope?,
        context: Context?,
        list: List<*>?,
        secondList: AbstractPersistentList<*>?,
        function: Function1<*, *>?,
        otherFunction: Function1<*, *>?,
        thirdList: List<*>?,
        state: MutableState<*>?,
        otherState: MutableState<*>?
    ) {
        // The persistent list stored in f$4 is read back as List<*> by the id-0 branch.
        `$r8$classId` = 0
        `f$0` = info
        `f$1` = scope
        `f$2` = context
        `f$3` = list
        `f$4` = secondList
        `f$5` = function
        `f$6` = otherFunction
        `f$7` = thirdList
        `f$8` = state
        `f$9` = otherState
    }

    /**
     * The id-1 layout is not in parameter order: the item goes to f$0 and the list to f$3,
     * matching the casts in branch 1.
     */
    constructor(
        list: List<*>?,
        item: Item?,
        requester: FocusRequester?,
        state: MutableIntState?,
        flags: BooleanArray?,
        otherFlags: BooleanArray?,
        values: IntArray?,
        otherValues: IntArray?,
        otherState: MutableState<*>?,
        intState: MutableIntState?
    ) {
        `$r8$classId` = 1
        `f$3` = list
        `f$0` = item
        `f$1` = requester
        `f$2` = state
        `f$4` = flags
        `f$7` = otherFlags
        `f$5` = values
        `f$6` = otherValues
        `f$8` = otherState
        `f$9` = intState
    }
}
