package com.gallera.stream

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Opens the Movies/Series category list: imported-list groups merged with the genre groups
 *  (genre groups only when the data allows them). */
suspend fun openCatsCategories(
    data: HomeData, ctx: Context, tab: Int, byId: Map<String, Item>,
    movieP: Map<String, List<Item>>, seriesP: Map<String, List<Item>>,
    onCategories: (CatReq) -> Unit, vodNoun: String, vodBase: List<Item>,
) {
    // Genre grouping runs on Dispatchers.Default. When genresOk is false, only imported-list
    // groups appear.
    val base = if (data.genresOk) withContext(Dispatchers.Default) { galleraGroups(vodBase) } else emptyMap()
    // Imported-list groups come first in both merged maps.
    val listC = ImportedLists.groups(ctx, if (tab == 1) Kind.MOVIE else Kind.SERIES, byId)
    val pairs = if (tab == 1) movieP else seriesP
    // Tab 1 is movies and anything else is series. With map plus, a key in both maps keeps its
    // imported-first position but takes the later map's value.
    onCategories(CatReq("$vodNoun · Categories", listC + base, listC + pairs, 0, area = if (tab == 1) "movie" else "series"))
}
