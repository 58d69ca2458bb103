/*
 * Routes a one-argument callback to one of thirty handler functions, passing the captured
 * MutableState and the argument, each cast to the types that handler expects. classId is fixed at
 * construction and picks the handler on every invoke: values 0 to 28 each map to their own
 * handler, and any other value falls to onSportHubInputChanged. The casts are unchecked, so the
 * classId chosen where the instance is built must match both the state's value type and the
 * argument the caller will pass. A wrong argument type throws ClassCastException at invoke, while
 * a wrong state type passes the generic cast unchecked.
 */
@file:Suppress("UNCHECKED_CAST")

package com.gallera.stream

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

// Several callbacks that capture one state share this class; classId picks the callback.
class SidebarLambda12(
    val state: MutableState<*>,
    val classId: Byte
) : Function1<Any?, Any?> {
    /**
     * Returns whatever the chosen handler returns, so the result type depends on classId as well.
     */
    override fun invoke(p1: Any?): Any? =
        when(classId.toInt()) {
            0 -> onSidebarFocusChanged(state as MutableState<FocusState?>, p1 as FocusState)
            // Cases 1 and 3 both take a MutableState<Boolean> and a Boolean argument, so only
            // classId tells them apart.
            1 -> onSearchToggled(state as MutableState<Boolean>, p1 as Boolean)
            2 -> onSearchResultClicked(state as MutableState<Item?>, p1 as Item)
            3 -> onSearchFilterToggled(state as MutableState<Boolean>, p1 as Boolean)
            4 -> onSearchFieldFocusChanged(state as MutableState<FocusState?>, p1 as FocusState)
            5 -> onSearchKeyFocusChanged(state as MutableState<FocusState?>, p1 as FocusState)
            6 -> onSearchClearFocusChanged(state as MutableState<FocusState?>, p1 as FocusState)
            7 -> onSearchTabFocusChanged(state as MutableState<FocusState?>, p1 as FocusState)
            8 -> onSearchRowFocusChanged(state as MutableState<FocusState?>, p1 as FocusState)
            9 -> onSearchGridFocusChanged(state as MutableState<FocusState?>, p1 as FocusState)
            10 -> onSettingsFocusChanged(state as MutableState<FocusState?>, p1 as FocusState)
            // Cases 11, 18 and 25 keep a non-null String state and require a non-null String
            // argument.
            11 -> onSettingsTextChanged(state as MutableState<String>, p1 as String)
            12 -> onSettingsOptionSelected(state as MutableState<Int>, p1 as Int)
            13 -> onSettingsValueSelected(state as MutableState<Int>, p1 as Int)
            14 -> onSettingsIndexSelected(state as MutableState<Int>, p1 as Int)
            15 -> onSettingsChoiceSelected(state as MutableState<Int>, p1 as Int)
            16 -> onSettingsRowFocusChanged(state as MutableState<FocusState?>, p1 as FocusState)
            // Only this case casts the argument to String?, so a null argument passes the cast
            // here but not in the other String cases.
            17 -> onSettingsInputChanged(state as MutableState<String?>, p1 as String?)
            18 -> onSettingsNameChanged(state as MutableState<String>, p1 as String)
            // The state may hold null, but the argument is cast to non-null String, so a null
            // argument fails this cast.
            19 -> onSettingsQueryChanged(state as MutableState<String?>, p1 as String)
            // The argument is only checked as some Set, and its elements are not checked against
            // the String type the state declares.
            20 -> onSettingsSelectionChanged(state as MutableState<Set<String>?>, p1 as Set<*>)
            21 -> onSettingsTabFocusChanged(state as MutableState<FocusState?>, p1 as FocusState)
            22 -> onSettingsButtonFocusChanged(state as MutableState<FocusState?>, p1 as FocusState)
            23 -> onSettingsToggleFocusChanged(state as MutableState<FocusState?>, p1 as FocusState)
            24 -> onSidebarEntryFocusChanged(state as MutableState<FocusState?>, p1 as FocusState)
            25 -> onSignInTextChanged(state as MutableState<String>, p1 as String)
            26 -> onSignInInputChanged(state as MutableState<String?>, p1 as String)
            27 -> onCatchupTextChanged(state as MutableState<String?>, p1 as String)
            28 -> onSportHubTextChanged(state as MutableState<String?>, p1 as String)
            else -> onSportHubInputChanged(state as MutableState<String?>, p1 as String)
        }
}
