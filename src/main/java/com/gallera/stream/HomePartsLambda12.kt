/*
 * Function taking a Composer and changed flags. It forwards them, with the stored list and
 * changedFlags, to one of six fixed top-level functions in HomePartsKt, SportLeagueKt or
 * ViewSettingsKt. It returns whatever that function returns.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer

/** Restart lambda shared by several composables; [classId] selects the target. */
class HomePartsLambda12(
    val list: List<*>,
    val changedFlags: Int,
    val classId: Byte,
) : (Composer, Int) -> Any? {

    /**
     * Without an explicit classId, the object uses 4, which selects the second ViewSettingsKt
     * target.
     */
    constructor(list: List<*>, changedFlags: Int) : this(list, changedFlags, 4)

    /**
     * Values 0 to 4 pick fixed targets; any other byte, negatives included, goes to the else
     * branch. The targets take changedFlags before list.
     */
    override fun invoke(composer: Composer, changed: Int): Any? = when (classId.toInt()) {
        0 -> HomePartsKt.`$r8$lambda$34PQ5M5PBSTuaYGyUKw6pAwk8_Q`(changedFlags, list, composer, changed)
        1 -> SportLeagueKt.`$r8$lambda$kEin_bTSoI5n3vzMH8iy57VeK1s`(changedFlags, list, composer, changed)
        2 -> SportLeagueKt.`$r8$lambda$JDtwIXaORbV_HIvRQUY6F4OoLUI`(changedFlags, list, composer, changed)
        3 -> ViewSettingsKt.`$r8$lambda$zFSKSH74A17DRQja5YEYqhwoLLM`(changedFlags, list, composer, changed)
        4 -> ViewSettingsKt.`$r8$lambda$9u9hkgUEWif3wZkWM_TPTlXnylA`(changedFlags, list, composer, changed)
        else -> ViewSettingsKt.`$r8$lambda$_p77c_3LZ3bh3VguUWEYHtQMrfw`(changedFlags, list, composer, changed)
    }
}
