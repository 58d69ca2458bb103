/*
 * Routes a one-argument callback to one of ten handlers, each given a captured function, a
 * captured state and the argument, all cast at invoke time. Cases 0 to 2 treat the function as
 * possibly returning null, and the remaining cases treat it as always returning an Item. The
 * argument is a FocusState, an Int index, an Item or a String, depending on classId. Any classId
 * above 8 falls to onSportHubItemSelected.
 */
@file:Suppress("UNCHECKED_CAST")

package com.gallera.stream

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class SidebarLambda4(
    val function: Function1<*, *>,
    val state: MutableState<*>,
    val classId: Byte
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? =
        when(classId.toInt()) {
            0 -> onSidebarButtonFocusChanged(function as Function1<Int, Item?>, state as MutableState<FocusState?>, p1 as FocusState)
            // Here the argument is an index, which the handler can resolve through the captured
            // function.
            1 -> onDropdownOptionSelected(function as Function1<Int, Item?>, state as MutableState<Item?>, p1 as Int)
            2 -> onHomeItemClicked(function as Function1<Int, Item?>, state as MutableState<Item?>, p1 as Item)
            3 -> onPlayerControlFocusChanged(function as Function1<Int, Item>, state as MutableState<FocusState?>, p1 as FocusState)
            4 -> onSearchChipFocusChanged(function as Function1<Int, Item>, state as MutableState<FocusState?>, p1 as FocusState)
            5 -> onSearchSuggestionFocusChanged(function as Function1<Int, Item>, state as MutableState<FocusState?>, p1 as FocusState)
            // Like case 1 it takes an index, but the function is cast to one that returns a
            // non-null Item.
            6 -> onSettingsItemSelected(function as Function1<Int, Item>, state as MutableState<Item?>, p1 as Int)
            7 -> onSettingsEntryFocusChanged(function as Function1<Int, Item>, state as MutableState<FocusState?>, p1 as FocusState)
            8 -> onSettingsOptionFocusChanged(function as Function1<Int, Item>, state as MutableState<FocusState?>, p1 as FocusState)
            else -> onSportHubItemSelected(function as Function1<Int, Item>, state as MutableState<String?>, p1 as String)
        }
}
