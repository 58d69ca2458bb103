package com.gallera.stream

// Several no-argument lambdas of the home and search screens share this class;
// classId selects the body that runs.
class HomeScreenLambda54(
    val callback: (Any?) -> Any?,
    val items: List<Any?>,
    val classId: Byte,
) : Function0<Any?> {
    /**
     * Every classId above 7 falls to the search live body, so a new body needs its own branch
     * before else. All bodies get the same items and callback.
     */
    override fun invoke(): Any? = when (classId.toInt()) {
        0 -> onMoviesRowClick(items, callback)
        1 -> onSeriesRowClick(items, callback)
        2 -> onLiveRowClick(items, callback)
        3 -> onRecentRowClick(items, callback)
        4 -> onFavoritesRowClick(items, callback)
        5 -> onSportsRowClick(items, callback)
        6 -> onSearchMoviesClick(items, callback)
        7 -> onSearchSeriesClick(items, callback)
        else -> onSearchLiveClick(items, callback)
    }
}
