/*
 * Stores the arguments of three composables in four untyped slots plus an index, a flag and a
 * count, and replays them with a new Composer and changed flags. Each constructor fixes classId
 * and its own slot layout, and invoke undoes that layout with casts. The picker reads its list
 * from first. The dropdown item reads its icon from third and its label from first. The chip reads
 * its icon from first and its query from second.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

// Recomposition entry for the cast picker, a dropdown item or a search chip, chosen by classId.
class CastUiLambda27 : (Any?, Any?) -> Any? {
    val first: Any?
    val index: Int
    val second: Any?
    val third: Any?
    val fourth: Any?
    val enabled: Boolean
    val count: Int
    val classId: Byte

    constructor(
        icon: AIcon,
        index: Int,
        query: String,
        enabled: Boolean,
        modifier: Modifier,
        onClick: Function0<*>,
        count: Int
    ) {
        classId = 2
        first = icon
        this.index = index
        second = query
        this.enabled = enabled
        third = modifier
        fourth = onClick
        this.count = count
    }

    /**
     * Here index and count arrive as the last two parameters, and the label string is stored
     * before the icon, unlike the chip constructor above.
     */
    constructor(
        s: String,
        z: Boolean,
        modifier: Modifier,
        icon: AIcon,
        onClick: Function0<*>,
        i: Int,
        i1: Int
    ) {
        classId = 1
        first = s
        enabled = z
        second = modifier
        third = icon
        fourth = onClick
        index = i
        count = i1
    }

    constructor(
        list: List<*>,
        index: Int,
        itemLabel: Function1<*, *>,
        onSelect: Function1<*, *>,
        searchFocus: FocusRequester,
        enabled: Boolean,
        count: Int
    ) {
        classId = 0
        first = list
        this.index = index
        second = itemLabel
        third = onSelect
        fourth = searchFocus
        this.enabled = enabled
        this.count = count
    }

    /**
     * A slot holding the wrong type fails only here, when the cast runs.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? =
        when (classId.toInt()) {
            0 -> castPickerRecompose(
                first as List<*>, index, second as Function1<*, *>, third as Function1<*, *>,
                fourth as FocusRequester, enabled, count, composer as Composer, changed as Int
            )
            1 -> dropdownItemRecompose(
                third as AIcon, index, first as String, enabled, second as Modifier,
                fourth as Function0<*>, count, composer as Composer, changed as Int
            )
            else -> searchChipRecompose(
                first as AIcon, index, second as String, enabled, third as Modifier,
                fourth as Function0<*>, count, composer as Composer, changed as Int
            )
        }
}
