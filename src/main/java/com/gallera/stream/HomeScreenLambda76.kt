package com.gallera.stream

// Several lambdas of the home screen that read one map share this class;
// classId selects the body that runs.
class HomeScreenLambda76(
    val groups: Map<*, *>,
    val classId: Byte,
) : Function0<Any?> {
    /**
     * Each call works from the same captured map. classIds above 3 all build favorite groups.
     */
    override fun invoke(): Any? = when (classId.toInt()) {
        0 -> buildLiveGroups(groups)
        1 -> buildMovieGroups(groups)
        2 -> buildSeriesGroups(groups)
        3 -> buildSportGroups(groups)
        else -> buildFavoriteGroups(groups)
    }
}
