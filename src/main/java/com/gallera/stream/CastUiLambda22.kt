/*
 * Packs the inputs of eight composables into three untyped slots plus two integers, so one class
 * can re-run any of them with a fresh Composer and changed flags. Each constructor fills the slots
 * in its own order; four fix classId and two take it as a Byte. invoke casts each slot back to the
 * type its branch expects and restores the argument order of the target call. A constructor and
 * its branch must agree on what each slot holds, because a mismatch only shows up as a
 * ClassCastException during recomposition.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Shape

// Recomposition entry shared by several screens; the meaning of each field depends on classId.
class CastUiLambda22 : (Any?, Any?) -> Any? {
    val first: Any?
    val second: Any?
    val third: Any?
    val firstNumber: Int
    val secondNumber: Int
    val classId: Byte

    /**
     * Fixed classId 3 stores the modifier in third, not first, matching the order that the glass
     * panel branch rebuilds.
     */
    constructor(modifier: Modifier, shape: Shape, content: Function3<*, *, *, *>, i: Int, i1: Int) {
        classId = 3
        third = modifier
        first = shape
        second = content
        firstNumber = i
        secondNumber = i1
    }

    constructor(cat: Cat, i: Int, modifier: Modifier, onClick: Function0<*>, i1: Int) {
        classId = 1
        first = cat
        firstNumber = i
        third = modifier
        second = onClick
        secondNumber = i1
    }

    /**
     * Fits branches 0 and 4, which both keep a Modifier in third: for 0, first must be a Person
     * and second a Function0; for 4, a SportData.Game and a List.
     */
    constructor(o: Any?, o1: Any?, modifier: Modifier, i: Int, i1: Int, b: Byte) {
        classId = b
        first = o
        second = o1
        third = modifier
        firstNumber = i
        secondNumber = i1
    }

    constructor(title: String, items: List<*>, i: Int, onClick: Function1<*, *>, i1: Int) {
        classId = 6
        first = title
        second = items
        firstNumber = i
        third = onClick
        secondNumber = i1
    }

    /**
     * Fits branch 2 and the fallback branch: for 2, second is a FocusRequester and third a
     * Function3; for the fallback, a MutableState and a Function1.
     */
    constructor(items: List<*>, i: Int, o: Any?, function: Function<*>, i1: Int, b: Byte) {
        classId = b
        first = items
        firstNumber = i
        second = o
        third = function
        secondNumber = i1
    }

    constructor(items: List<*>, modifier: Modifier, onClick: Function0<*>, i: Int, i1: Int) {
        classId = 5
        first = items
        third = modifier
        second = onClick
        firstNumber = i
        secondNumber = i1
    }

    override fun invoke(composer: Any?, changed: Any?): Any? =
        when (classId.toInt()) {
            0 -> castPersonCardRecompose(
                first as Person, second as Function0<*>, third as Modifier,
                firstNumber, secondNumber, composer as Composer, changed as Int
            )
            1 -> settingsHubCatRecompose(
                first as Cat, firstNumber, third as Modifier, second as Function0<*>,
                secondNumber, composer as Composer, changed as Int
            )
            2 -> categoriesListRecompose(
                first as List<*>, firstNumber, second as FocusRequester, third as Function3<*, *, *, *>,
                secondNumber, composer as Composer, changed as Int
            )
            3 -> glassPanelRecompose(
                third as Modifier, first as Shape, second as Function3<*, *, *, *>,
                firstNumber, secondNumber, composer as Composer, changed as Int
            )
            4 -> sportGameRecompose(
                first as SportData.Game, second as List<*>, third as Modifier,
                firstNumber, secondNumber, composer as Composer, changed as Int
            )
            5 -> sportListRecompose(
                first as List<*>, third as Modifier, second as Function0<*>,
                firstNumber, secondNumber, composer as Composer, changed as Int
            )
            6 -> viewLiveRecompose(
                first as String, second as List<*>, firstNumber, third as Function1<*, *>,
                secondNumber, composer as Composer, changed as Int
            )
            else -> viewSettingsRecompose(
                first as List<*>, firstNumber, second as MutableState<*>, third as Function1<*, *>,
                secondNumber, composer as Composer, changed as Int
            )
        }
}
