/*
 * Bundles six callbacks that capture an Int plus up to four objects, kept in the untyped slots
 * first to fourth. Each public constructor fixes the classId and chooses which slot receives each
 * capture, and invoke casts the slots back in the same order. Cases 1 and 2 are written out
 * inline. Case 1 places the children of a column, and case 2 decides whether a beyond-bounds focus
 * search should stop. The other cases forward the captures and the argument to one named function
 * each.
 */
@file:Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.gallera.stream

import android.content.Context
import android.webkit.WebView
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.RowColumnParentData
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusOwnerImpl
import androidx.compose.ui.focus.`FocusOwnerImpl$$ExternalSyntheticLambda1`
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusTargetNode
import androidx.compose.ui.focus.searchChildren_4C6V_qg_2
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.BeyondBoundsLayout
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.requireOwner
import androidx.compose.ui.platform.AndroidComposeView
import kotlinx.coroutines.CoroutineScope

// Several callbacks share this class; classId picks the callback and what the captured values hold.
class SidebarLambda2 private constructor(
    val classId: Byte,
    val intArg: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?
) : Function1<Any?, Any?> {
    /**
     * classId 5; captures are stored in parameter order and passed on to createTrailerWebView
     * along with the Context argument.
     */
    constructor(intArg: Int, attempt: TrailerLogic.Attempt, views: Array<WebView?>, state: MutableState<Result<String>?>, function: Function0<Unit?>) : this(5, intArg, attempt, views, state, function)

    /**
     * classId 2; intArg is passed through as the first argument of searchChildren_4C6V_qg_2.
     */
    constructor(node: FocusTargetNode, node1: FocusTargetNode, rect: Rect, intArg: Int, lambda: `FocusOwnerImpl$$ExternalSyntheticLambda1`) : this(2, intArg, node, node1, rect, lambda)

    /**
     * classId 3; the list, requester, int state and positions go to detailListContent with the
     * LazyListScope argument.
     */
    constructor(list: List<Item>, intArg: Int, requester: FocusRequester, state: MutableIntState, positions: IntArray) : this(3, intArg, list, requester, state, positions)

    /**
     * classId 4; the function is stored in first and the list in second, out of parameter order,
     * and case 4 reads them back that way, so both places must change together.
     */
    constructor(list: List<Item>, intArg: Int, requester: FocusRequester, list1: List<Item>, function: Function1<Int, Item>?) : this(4, intArg, function, list, requester, list1)

    /**
     * classId 0; the function, scope, state and manager are forwarded with intArg and the Int
     * argument.
     */
    constructor(function: Function1<Int, Item?>?, scope: CoroutineScope, state: MutableState<Item?>, manager: FocusManager, intArg: Int) : this(0, intArg, function, scope, state, manager)

    /**
     * classId 1; intArg is the cross-axis space that each child is aligned within.
     */
    constructor(placeables: Array<Placeable>, policy: ColumnMeasurePolicy, intArg: Int, scope: MeasureScope, positions: IntArray) : this(1, intArg, placeables, policy, scope, positions)
    override fun invoke(p1: Any?): Any? =
        when(classId.toInt()) {
            // The argument is cast to Int, so this callback expects a selected index rather than
            // an Item.
            0 -> onSidebarIndexSelected(first as Function1<Int, Item>, second as CoroutineScope, third as MutableState<Item?>, fourth as FocusManager, intArg, p1 as Int)
            // Every placeable gets its x from an alignment and its y from positions at the same
            // index, so positions must be at least as long as placeables.
            1 -> {
                val placeables = first as Array<Placeable>
                val policy = second as ColumnMeasurePolicy
                val scope = third as MeasureScope
                val positions = fourth as IntArray
                val placementScope = p1 as Placeable.PlacementScope
                placeables.forEachIndexed { index, placeable ->
                    val data = placeable.parentData as? RowColumnParentData
                    val layoutDirection = scope.layoutDirection
                    val crossAxisAlignment = data?.crossAxisAlignment
                    // A child's own cross-axis alignment wins over the column's horizontal alignment
                    val x = if (crossAxisAlignment != null) {
                        // The two alignments take their arguments in different orders: here the
                        // space comes first, while below the child width comes first.
                        crossAxisAlignment.align(intArg, placeable.width, layoutDirection)
                    } else {
                        // For example, with a centred horizontal alignment, a space of 100 and a
                        // child width of 40, x is (100 - 40) / 2 = 30.
                        policy.horizontalAlignment.align(placeable.width, intArg, layoutDirection)
                    }
                    // place is used rather than placeRelative, so x is applied as computed, with
                    // layout direction already handled by the alignment.
                    with(placementScope) { placeable.place(x, positions[index]) }
                }
                // The placement block produces no value, so Unit is returned.
                Unit
            }
            2 -> {
                val node = first as FocusTargetNode
                val node1 = second as FocusTargetNode
                val rect = third as Rect
                val lambda = fourth as `FocusOwnerImpl$$ExternalSyntheticLambda1`
                val scope = p1 as BeyondBoundsLayout.BeyondBoundsScope
                // If node is no longer the owner's active focus target, true is returned at once
                // and the beyond-bounds search ends without looking at children.
                if (node !== ((node1.requireOwner() as AndroidComposeView).focusOwner as FocusOwnerImpl).activeFocusTargetNode) {
                    true
                } else {
                    // Otherwise node1's children are searched within rect using the captured
                    // lambda.
                    val found = searchChildren_4C6V_qg_2(intArg, lambda, node1, rect)
                    // null keeps the search going while more content can still be laid out
                    if (found || !scope.hasMoreContent) found else null
                }
            }
            // Builds the items of a lazy list inside the LazyListScope passed as the argument.
            3 -> detailListContent(first as List<Item>, intArg, second as FocusRequester, third as MutableIntState, fourth as IntArray, p1 as LazyListScope)
            // The slots are read in a different order here, to match how the classId 4 constructor
            // stored them.
            4 -> dropdownListContent(second as List<Item>, intArg, third as FocusRequester, fourth as List<Item>, first as Function1<Int, Item?>, p1 as LazyListScope)
            else -> createTrailerWebView(intArg, first as TrailerLogic.Attempt, second as Array<WebView?>, third as MutableState<Result<String>?>, fourth as Function0<Unit?>, p1 as Context)
        }
}
