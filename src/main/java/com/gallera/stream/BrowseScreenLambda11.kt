/*
 * Routes the selected index with state by classId: 0 goes to onTabSelected, 1 to onGenreSelected,
 * and any other value to onYearSelected.
 */
package com.gallera.stream

class BrowseScreenLambda11(
    val state: BrowseState,
    val classId: Byte,
) : (Int) -> Any? {
    override fun invoke(selected: Int): Any? =
        when (classId.toInt()) {
            0 -> onTabSelected(state, selected)
            1 -> onGenreSelected(state, selected)
            else -> onYearSelected(state, selected)
        }
}
