package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight

// Search results: the no-hits footer, the per-category result rows, and the click handlers
// that open each category as a browse list.
private val SEARCH_FILTERS: List<String> = listOf("All", "Movies", "Series", "Live TV", "Sports", "People")

// Shown when the current filter has no hits: names the categories that do have hits
// and offers a button that switches back to all hits.
@Composable
private fun androidx.compose.foundation.lazy.LazyItemScope.SearchResultsFooter(
    movies: List<Item>, series: List<Item>, rl: List<HitCard>, sp: List<HitCard>,
    people: State<List<PersonRef>>, filterIcons: List<Triple<Int, AIcon?, String>>,
    focus: FocusRequester, filterIndex: Int, query: String
) {
    // Names only the categories with at least one hit, in this fixed order, each translated and
    // joined with commas. Reading people.value here recomposes the footer when the people list
    // changes.
    val others = listOf(
        "Movies" to movies.size, "Series" to series.size, "Live TV" to rl.size,
        "Sports" to sp.size, "People" to people.value.size
    )
        .filter { it.second > 0 }
        .joinToString(", ") { Lang.tr(it.first) }
    Row(
        Modifier.padding(start = sk(64), top = sk(32), end = sk(64)).fillMaxWidth()
            .drawBehind { drawDashedBorder() }
            .clip(RoundedCornerShape(sk(18)))
            .padding(horizontal = sk(36), vertical = sk(30)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Falls back to the info icon when no filter icon entry matches filterIndex.
        AppIcon(filterIcons.firstOrNull { it.first == filterIndex }?.second ?: AIcon.Info, color = Muted, size = sk(40))
        Spacer(Modifier.width(sk(28)))
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(sk(6))) {
            // SEARCH_FILTERS is indexed directly, so filterIndex must be 0..5 or this throws. Both
            // placeholders are filled only after translation, so translated templates must keep
            // {0} and {1}. The query goes in as typed.
            Text(Lang.tr("No {0} for \u201c{1}\u201d").replace("{0}", Lang.tr(SEARCH_FILTERS[filterIndex])).replace("{1}", query),
                color = Color.White, fontSize = skf(24), fontWeight = FontWeight.Bold, translated = true)
            if (others.isNotEmpty()) Text(Lang.tr("Hits are in {0}.").replace("{0}", others), color = Muted, fontSize = skf(19), translated = true)
            // Index 5 is "People" in SEARCH_FILTERS. This hint appears only while MetaRepo is not
            // enabled.
            if (filterIndex == 5 && !MetaRepo.enabled()) Text(Lang.tr("Person search needs a TMDB key."), color = Muted, fontSize = skf(19), translated = true)
        }
        // Filter 0 is "All", which clears the empty-result state.
        PillButton("Show all hits", modifier = Modifier.focusRequester(focus), primary = true) { SearchState.setFilter(0) }
    }
}

// Dashed rounded outline drawn behind the footer.
private fun DrawScope.drawDashedBorder() {
    // Corner radius matches the footer's clip. The dashes run 12 px on and 8 px off along a 2 px
    // stroke.
    drawRoundRect(
        color = DS.overlay4,
        cornerRadius = CornerRadius(sk(18).toPx()),
        style = Stroke(width = 2f, pathEffect = PathEffect.dashPathEffect(floatArrayOf(12f, 8f), 0f))
    )
}

/**
 * Only the row whose code matches the requested filter ("rm" here) receives the first-row focus;
 * every other row gets null. The open callback is remembered against the query and list, so it is
 * rebuilt whenever either changes.
 */
@Composable private fun androidx.compose.foundation.lazy.LazyItemScope.moviesRowItem(movies: List<Item>, onOpenItem: (Item) -> Unit, filter: String, firstRowFocus: FocusRequester?, context: Context, q: String, onOpenLiveTvCategory: (BrowseReq) -> Unit, ) { SearchRow("Movies", movies, onOpenItem, if (filter == "rm") firstRowFocus else null, remember(context, q, onOpenLiveTvCategory, movies) { { openMovieSearch(context, q, onOpenLiveTvCategory, movies) } }) }
/**
 * Saves the query to search history before opening the hits as a browse list titled with the
 * quoted query and category.
 */
private fun openMovieSearch(context: Context, q: String, onOpenLiveTvCategory: (BrowseReq) -> Unit, movies: List<Item>) { AppSettings.addSearch(context, q); onOpenLiveTvCategory(BrowseReq("Search \u201c$q\u201d \u00b7 Movies", movies, 6)) }
@Composable private fun androidx.compose.foundation.lazy.LazyItemScope.seriesRowItem(series: List<Item>, onOpenItem: (Item) -> Unit, filter: String, firstRowFocus: FocusRequester?, context: Context, q: String, onOpenLiveTvCategory: (BrowseReq) -> Unit, ) { SearchRow("Series", series, onOpenItem, if (filter == "rs") firstRowFocus else null, remember(context, q, onOpenLiveTvCategory, series) { { openSeriesSearch(context, q, onOpenLiveTvCategory, series) } }) }
private fun openSeriesSearch(context: Context, q: String, onOpenLiveTvCategory: (BrowseReq) -> Unit, series: List<Item>) { AppSettings.addSearch(context, q); onOpenLiveTvCategory(BrowseReq("Search \u201c$q\u201d \u00b7 Series", series, 6)) }
@Composable private fun androidx.compose.foundation.lazy.LazyItemScope.liveTvRowItem(rl: List<HitCard>, onOpenItem: (Item) -> Unit, filter: String, firstRowFocus: FocusRequester?, context: Context, q: String, onOpenLiveTvCategory: (BrowseReq) -> Unit, ) { HitRow("Live TV", rl, false, onOpenItem, if (filter == "rl") firstRowFocus else null, remember(context, q, onOpenLiveTvCategory, rl) { { openLiveTvSearch(context, q, onOpenLiveTvCategory, rl) } }) }
/**
 * Live TV hits are unwrapped to their items, because the browse list takes plain items.
 */
private fun openLiveTvSearch(context: Context, q: String, onOpenLiveTvCategory: (BrowseReq) -> Unit, rl: List<HitCard>) { AppSettings.addSearch(context, q); onOpenLiveTvCategory(BrowseReq("Search \u201c$q\u201d \u00b7 Live TV", rl.map { it.item }, 6)) }
@Composable private fun androidx.compose.foundation.lazy.LazyItemScope.peopleRowItem(people: List<PersonRef>, filter: String, firstRowFocus: FocusRequester?, onOpenPerson: (PersonRef) -> Unit, ) { PeopleRow(people, if (filter == "pe") firstRowFocus else null, onOpenPerson) }
@Composable private fun androidx.compose.foundation.lazy.LazyItemScope.sportsRowItem(sp: List<HitCard>, onOpenItem: (Item) -> Unit, filter: String, firstRowFocus: FocusRequester?, context: Context, q: String, onOpenLiveTvCategory: (BrowseReq) -> Unit, ) { HitRow("Sports", sp, true, onOpenItem, if (filter == "sp") firstRowFocus else null, remember(context, q, onOpenLiveTvCategory, sp) { { openSportsSearch(context, q, onOpenLiveTvCategory, sp) } }) }
