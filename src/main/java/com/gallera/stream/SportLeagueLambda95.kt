/*
 * Single-argument callback that serves six uses: a league hub list, text field focus handling, a
 * main index change, two archive lists and a player lifecycle effect. Each public constructor
 * fixes kind and packs its eight arguments into untyped slots, sometimes in shuffled order, and
 * invoke casts them back for the branch that kind names. The private constructor is reached only
 * through these constructors, so kind is always 0 to 5 and every slot holds the type its branch
 * expects. Only the cast of the invoke argument depends on the caller.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.TextLayoutResultProxy
import androidx.compose.foundation.text.bringSelectionEndIntoView
import androidx.compose.foundation.text.endInputSession
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.foundation.text.startInputSession
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import androidx.lifecycle.Lifecycle
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// One callback class shared by several call sites; kind selects which captured values are used and how.
@Suppress("UNCHECKED_CAST")
internal class SportLeagueLambda95 private constructor(
        private val kind: Int,
        private val first: Any?,
        private val second: Any?,
        private val third: Any?,
        private val fourth: Any?,
        private val fifth: Any?,
        private val sixth: Any?,
        private val seventh: Any?,
        private val eighth: Any?
) : Function1<Any?, Any?> {

    /**
     * Kind 1, text field focus: options goes into the seventh slot and mapping into the fourth,
     * and branch 1 reads them back from those positions.
     */
    constructor(
            state: LegacyTextFieldState,
            service: TextInputService,
            value: TextFieldValue,
            options: ImeOptions,
            mapping: OffsetMapping,
            manager: TextFieldSelectionManager,
            scope: CoroutineScope,
            requester: BringIntoViewRequester
    ) : this(1, state, service, value, mapping, manager, scope, options, requester)

    /**
     * Kind 2, index change: state lands in the fourth slot, list in the first and otherList in the
     * second. Branch 2 unshuffles them so onMainIndexChanged receives this constructor's parameter
     * order.
     */
    constructor(
            state: MutableState<*>,
            list: List<*>,
            context: Context,
            otherList: List<*>,
            secondState: MutableState<*>,
            thirdState: MutableState<*>,
            fourthState: MutableState<*>,
            intState: MutableIntState
    ) : this(2, list, otherList, secondState, state, fourthState, context, thirdState, intState)

    /**
     * Kind 5, reached through the else branch: list is stored first, lifecycle second and item
     * seventh, and the branch restores constructor order for playerLifecycleEffect.
     */
    constructor(
            lifecycle: Lifecycle,
            player: ExoPlayer,
            state: MutableState<*>,
            item: Item,
            context: Context,
            list: List<*>,
            secondState: MutableState<*>,
            intState: MutableIntState
    ) : this(5, list, lifecycle, player, state, secondState, context, item, intState)

    /**
     * Kind 3, archive items: secondRequester sits in the seventh slot and state in the fourth,
     * matched by the reads in branch 3.
     */
    constructor(
            list: List<*>,
            item: Item,
            requester: FocusRequester,
            secondRequester: FocusRequester,
            function: Function0<*>,
            thirdRequester: FocusRequester,
            state: MutableState<*>,
            secondState: MutableState<*>
    ) : this(3, list, item, requester, state, function, thirdRequester, secondRequester, secondState)

    /**
     * Kind 4, archive entries: thirdRequester goes to the fifth slot and secondRequester to the
     * seventh, so any reordering here must be mirrored in branch 4.
     */
    constructor(
            list: List<*>,
            text: String,
            requester: FocusRequester,
            state: MutableState<*>,
            secondRequester: FocusRequester,
            thirdRequester: FocusRequester,
            secondText: String,
            thirdText: String
    ) : this(4, list, text, requester, state, thirdRequester, secondText, secondRequester, thirdText)

    /**
     * Kind 0, league hub list: the only constructor that stores its arguments in parameter order.
     */
    constructor(
            list: List<*>,
            secondList: List<*>,
            thirdList: List<*>,
            state: MutableState<*>,
            hub: HubCtx,
            context: Context,
            fourthList: List<*>,
            secondState: MutableState<*>
    ) : this(0, list, secondList, thirdList, state, hub, context, fourthList, secondState)

    /**
     * Each branch reads the slots in the order that rebuilds its constructor's parameter list. If
     * a constructor's slot mapping changes without its branch, a cast fails or two values of the
     * same type, such as focus requesters, are silently swapped.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // eighth was stored as a MutableState and is read as State, which every MutableState
            // is.
            0 -> leagueHubListItems(
                    first as List<*>,
                    second as List<*>,
                    third as List<*>,
                    fourth as MutableState<*>,
                    fifth as HubCtx,
                    sixth as Context,
                    seventh as List<*>,
                    eighth as State<*>,
                    p1 as LazyListScope
            )
            1 -> {
                val state = first as LegacyTextFieldState
                val service = second as TextInputService
                val value = third as TextFieldValue
                val options = seventh as ImeOptions
                val mapping = fourth as OffsetMapping
                val manager = fifth as TextFieldSelectionManager
                val scope = sixth as CoroutineScope
                val requester = eighth as BringIntoViewRequester
                val focusState = p1 as FocusState
                // Acts only when the reported focus differs from the recorded one, so repeated
                // callbacks with unchanged focus do nothing. The recorded flag is updated first,
                // so the next call compares against it.
                if (state.hasFocus != focusState.isFocused) {
                    state.hasFocus = focusState.isFocused
                    if (state.hasFocus) {
                        // Gaining focus opens an input session with the value, IME options and
                        // mapping captured at construction; losing focus ends the session.
                        startInputSession(service, state, value, options, mapping)
                    } else {
                        endInputSession(state)
                    }
                    if (focusState.isFocused) {
                        val layoutResult: TextLayoutResultProxy? = state.layoutResult
                        // With no stored layout result the scroll step is skipped; otherwise a
                        // coroutine on the captured scope asks the requester to bring the
                        // selection end into view.
                        if (layoutResult != null) {
                            scope.launch {
                                requester.bringSelectionEndIntoView(value, state.textDelegate, layoutResult.value, mapping)
                            }
                        }
                    }
                    if (!focusState.isFocused) {
                        // Losing focus also clears any selection through the selection manager.
                        manager.deselect(null)
                    }
                }
                // Branch 1 returns Unit whether or not focus changed.
                Unit
            }
            2 -> onMainIndexChanged(
                    fourth as MutableState<*>,
                    first as List<*>,
                    sixth as Context,
                    second as List<*>,
                    third as MutableState<*>,
                    seventh as MutableState<*>,
                    fifth as MutableState<*>,
                    eighth as MutableIntState,
                    p1 as Int
            )
            // Branches 3 and 4 both fill the LazyListScope passed as p1.
            3 -> archiveItemsList(
                    first as List<*>,
                    second as Item,
                    third as FocusRequester,
                    seventh as FocusRequester,
                    fifth as Function0<*>,
                    sixth as FocusRequester,
                    fourth as MutableState<*>,
                    eighth as MutableState<*>,
                    p1 as LazyListScope
            )
            4 -> archiveEntriesList(
                    first as List<*>,
                    second as String,
                    third as FocusRequester,
                    fourth as MutableState<*>,
                    seventh as FocusRequester,
                    fifth as FocusRequester,
                    sixth as String,
                    eighth as String,
                    p1 as LazyListScope
            )
            else -> playerLifecycleEffect(
                    second as Lifecycle,
                    third as ExoPlayer,
                    fourth as MutableState<*>,
                    seventh as Item,
                    sixth as Context,
                    first as List<*>,
                    fifth as MutableState<*>,
                    eighth as MutableIntState,
                    p1 as DisposableEffectScope
            )
        }
    }
}
