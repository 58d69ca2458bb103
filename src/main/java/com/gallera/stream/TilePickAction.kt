package com.gallera.stream

/** Click action of a tile cell: hands the category and its lists to [onPick], with the sort
 * that [sortFor] picks for that category and the current [sort]. */
internal class TilePickAction(
    val onPick: (String, List<Item>, Int) -> Unit,
    val pair: Pair<String, List<Item>>,
    val sort: Int,
) : () -> Unit {
    /**
     * sortFor runs at click time, using the sort captured when this action was built.
     */
    override fun invoke() {
        onPick(pair.first, pair.second, sortFor(pair.first, sort))
    }
}
