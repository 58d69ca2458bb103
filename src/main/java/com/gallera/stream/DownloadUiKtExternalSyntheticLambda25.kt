/*
 * Packs three different two-argument callbacks into one class. Each public constructor writes its
 * captures into shared untyped slots and tags a layout: 0 for downloadUiSearchField, 1 for
 * playerArchiveRow, 2 for playerScreenRow. invoke casts the slots back per layout. The two invoke
 * arguments also change meaning: a composer and int for layouts 0 and 1, an Item and a List for
 * layout 2.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

/** Shared by three call sites; [classId] tells which one runs and how the captured slots are typed. */
class DownloadUiKtExternalSyntheticLambda25 private constructor(
    @JvmField val classId: Byte,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: MutableState<*>,
    @JvmField val sixth: Any?,
    @JvmField val seventh: State<*>,
    @JvmField val eighth: Any?,
    @JvmField val ninth: Any?,
) : Function2<Any?, Any?, Any?> {

    /**
     * Stored as context, s, item, scope, state, so downloadUiSearchField gets s and item before
     * scope and state, unlike this parameter order.
     */
    constructor(
        context: Context,
        state: MutableState<*>,
        s: String,
        scope: CoroutineScope,
        item: Item,
        state1: MutableState<*>,
        state2: MutableState<*>,
        state3: MutableState<*>,
        state4: MutableState<*>,
    ) : this(0, context, s, item, scope, state, state1, state2, state3, state4)

    /**
     * The slots are shuffled, but invoke reads them back in exactly this parameter order.
     */
    constructor(
        list: List<*>,
        requester: FocusRequester,
        s: String,
        state: MutableState<*>,
        s1: String,
        s2: String,
        state1: MutableState<*>,
        requester1: FocusRequester,
        requester2: FocusRequester,
    ) : this(1, list, s, requester, s1, state, s2, state1, requester1, requester2)

    /**
     * The slots hold context first and state5, state6 and state7 before the other states; invoke
     * restores this parameter order except that context is passed first.
     */
    constructor(
        state: MutableState<*>,
        state1: MutableState<*>,
        context: Context,
        state2: MutableState<*>,
        state3: MutableState<*>,
        state4: MutableState<*>,
        state5: MutableState<*>,
        state6: MutableState<*>,
        state7: MutableIntState,
    ) : this(2, context, state5, state6, state7, state, state1, state2, state3, state4)

    override fun invoke(firstArg: Any?, secondArg: Any?): Any? {
        when (classId.toInt()) {
            // firstArg must be a Composer and secondArg a boxed Int, otherwise the casts throw.
            0 -> return downloadUiSearchField(first as Context, second as String, third as Item, fourth as CoroutineScope, fifth, sixth as MutableState<*>, seventh as MutableState<*>, eighth as MutableState<*>, ninth as MutableState<*>, firstArg as Composer, secondArg as Int)
            // fourth and sixth hold Strings here, not the scope and state they hold in layout 0.
            1 -> return playerArchiveRow(first as List<*>, third as FocusRequester, second as String, fifth, fourth as String, sixth as String, seventh, eighth as FocusRequester, ninth as FocusRequester, firstArg as Composer, secondArg as Int)
            else -> return playerScreenRow(first as Context, fifth, sixth as MutableState<*>, seventh as MutableState<*>, eighth as MutableState<*>, ninth as MutableState<*>, second as MutableState<*>, third as MutableState<*>, fourth as MutableIntState, firstArg as Item, secondArg as List<*>)
        }
    }
}
