/*
 * Two-argument function object that dispatches on classId to reminder prompt, reminder dialog,
 * item-list and league-table functions, casting its four captured values to the types each one
 * needs. Branches 0, 1 and the default take a Composer and an Int, while branch 2 takes an Item
 * and a list of strings.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester

// The general constructor takes the third value before the second one.
class EventsUiLambda36(
    val first: Any?,
    val third: Any?,
    val second: Any?,
    val fourth: Any?,
    val classId: Byte,
) : kotlin.jvm.functions.Function2<Any?, Any?, Any?> {

    /**
     * Stores the FocusRequester as second, so callers pass it in second position while the primary
     * constructor receives it third.
     */
    constructor(
        first: Any?,
        requester: FocusRequester,
        third: Any?,
        fourth: Any?,
        classId: Byte,
    ) : this(first, third, requester, fourth, classId)

    override fun invoke(arg1: Any?, arg2: Any?): Any? = when (classId.toInt()) {
        0 -> reminderPromptContent(
            first as EventReminders.Prompt,
            second as FocusRequester,
            third as List<EventLogic.Showcase>,
            fourth as (Boolean) -> Unit,
            arg1 as Composer,
            arg2 as Int,
        )
        1 -> reminderDialogContent(
            first as () -> Unit,
            third as State<EventReminders.Prompt?>,
            second as FocusRequester,
            fourth as (String) -> Unit,
            arg1 as Composer,
            arg2 as Int,
        )
        // No Composer here: arg1 and arg2 are an Item and a list of strings. The captured list and
        // states are cast with unchecked generic types, so only their outer class is checked.
        2 -> handleItemList(
            first as Context,
            third as List<Item>,
            second as MutableState<String>,
            fourth as MutableState<Item?>,
            arg1 as Item,
            arg2 as List<String>,
        )
        else -> leagueTableContent(
            first as SportData.League,
            second as FocusRequester,
            third as () -> Unit,
            fourth as State<(String) -> Unit>,
            arg1 as Composer,
            arg2 as Int,
        )
    }
}
