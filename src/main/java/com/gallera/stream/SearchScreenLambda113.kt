/*
 * Holds the arguments for one of two composable content functions and calls it when invoked with a
 * Composer and flags. The private primary constructor stores everything, and each of the two
 * public constructors fixes classId and decides what goes into the untyped slot and slotAction
 * fields. invoke branches on classId and casts those two fields back to the types that constructor
 * accepted, so the casts hold as long as instances come only from the public constructors.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

/** Composable content for searchFieldContent (classId 0) or playerControlsContent (classId 1). */
internal class SearchScreenLambda113 private constructor(
    private val modifier: Modifier,
    private val onQueryChange: (String) -> Unit,
    private val onClear: () -> Unit,
    private val onFocus: () -> Unit,
    private val onBack: () -> Unit,
    private val onOpen: () -> Unit,
    private val onRetry: () -> Unit,
    private val slot: Any?,
    private val onSelect: (Item) -> Unit,
    private val onDone: () -> Unit,
    private val slotAction: Any?,
    private val changed: Int,
    private val changed1: Int,
    private val changed2: Int,
    private val classId: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * Builds the classId 1 variant: slotAction takes one Float and slot takes two, and
     * onQueryChange, received seventh here, moves to second place in the primary constructor.
     */
    constructor(
        modifier: Modifier,
        onClear: () -> Unit,
        onFocus: () -> Unit,
        onBack: () -> Unit,
        onOpen: () -> Unit,
        onRetry: () -> Unit,
        onQueryChange: (String) -> Unit,
        onDone: () -> Unit,
        onSelect: (Item) -> Unit,
        slotAction: (Float) -> Unit,
        slot: (Float, Float) -> Unit,
        changed: Int,
        changed1: Int,
        changed2: Int,
    ) : this(modifier, onQueryChange, onClear, onFocus, onBack, onOpen, onRetry, slot, onSelect, onDone, slotAction, changed, changed1, changed2, 1)
    /**
     * Builds the classId 0 variant with the FocusRequester stored in slot; the two constructors
     * are told apart by the type of their second parameter.
     */
    constructor(
        modifier: Modifier,
        onQueryChange: (String) -> Unit,
        onClear: () -> Unit,
        onFocus: () -> Unit,
        onBack: () -> Unit,
        onOpen: () -> Unit,
        onRetry: () -> Unit,
        requester: FocusRequester,
        onSelect: (Item) -> Unit,
        onDone: () -> Unit,
        slotAction: () -> Unit,
        changed: Int,
        changed1: Int,
        changed2: Int,
    ) : this(modifier, onQueryChange, onClear, onFocus, onBack, onOpen, onRetry, requester, onSelect, onDone, slotAction, changed, changed1, changed2, 0)
    override fun invoke(
        composer: Composer,
        flags: Int,
    ) {
        when (classId) {
            // playerControlsContent below gets its arguments in the order of the classId 1
            // constructor, so onQueryChange is seventh again; changed, changed1 and changed2 reach
            // both calls untouched.
            0 -> searchFieldContent(
                modifier,
                onQueryChange,
                onClear,
                onFocus,
                onBack,
                onOpen,
                onRetry,
                slot as FocusRequester,
                onSelect,
                onDone,
                slotAction as () -> Unit,
                changed,
                changed1,
                changed2,
                composer,
                flags,
            )
            else -> playerControlsContent(
                modifier,
                onClear,
                onFocus,
                onBack,
                onOpen,
                onRetry,
                onQueryChange,
                onDone,
                onSelect,
                slotAction as (Float) -> Unit,
                slot as (Float, Float) -> Unit,
                changed,
                changed1,
                changed2,
                composer,
                flags,
            )
        }
    }
}
