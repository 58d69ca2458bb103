package com.gallera.stream

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

private fun LazyListScope.newsListContent(
    articlesState: State<List<SportNews.Article>>,
    selected: MutableState<SportNews.Article?>
) {
    val arts = articlesState.value
    items(arts, key = { newsKey(it) }) { article ->
        PillButton(article.headline, Modifier, onClick = { selected.value = article })
    }
}

private fun newsKey(a: SportNews.Article): Any {
    // Item keys must be unique within the list, so two articles with the same league and headline
    // must not both appear.
    return a.league + a.headline
}

private fun clearSelectedArticle(state: MutableState<SportNews.Article?>) {
    state.value = null
}

@Composable
private fun ArticleDetailOverlay(
    article: SportNews.Article,
    closeFocus: FocusRequester,
    selected: MutableState<SportNews.Article?>
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(0.6f)
            .clip(RoundedCornerShape(DS.radiusM))
            .background(Bg)
            .border(1.dp, Tok.line, RoundedCornerShape(DS.radiusM))
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(dpx(12))
    ) {
        if (article.image != null) {
            AsyncImage(
                model = article.image,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(240.dp)
                    .clip(RoundedCornerShape(DS.radiusS)),
                contentScale = ContentScale.Crop
            )
        }
        Text(
            article.league,
            color = Accent2,
            fontSize = spx(14),
            fontWeight = FontWeight.Bold,
            verbatim = true
        )
        Text(
            article.headline,
            color = Tok.textHi,
            fontSize = spx(24),
            fontWeight = FontWeight.ExtraBold,
            verbatim = true
        )
        if (article.text.isNotBlank()) {
            Text(
                article.text,
                color = Tok.textMid,
                fontSize = spx(17),
                verbatim = true
            )
        }
        PillButton(
            "Close",
            Modifier.focusRequester(closeFocus),
            onClick = { clearSelectedArticle(selected) }
        )
    }
}

@Composable
fun HubTeams(ctx: HubCtx) {
    val leagues = SportLeagues.fetchable().filter { it.kind == 0 }
    var pickedLeague by remember { mutableStateOf<SportData.League?>(null) }
    // With no league picked, the first league is used; if there are no leagues, cur is null and
    // nothing is fetched.
    val cur = pickedLeague ?: leagues.firstOrNull()
    var refreshTick by remember { mutableStateOf(0) }
    // The cache key follows the league path, so each league keeps its own cached standings.
    val teamsMemo = "hub:teams|" + cur?.path
    // Shows the cached standings first, then replaces them with freshly fetched ones.
    val groups by produceState(
        HubMemo.get<List<SportStandings.Group>>(teamsMemo),
        cur?.path,
        refreshTick
    ) {
        val memo = HubMemo
        val cached = memo.get<List<SportStandings.Group>>(teamsMemo)
        value = cached
        // Without a league, the producer stops after showing whatever is cached.
        val league = cur ?: return@produceState
        val settled = memo.settle(cached, SportStandings.fetch(league))
        // Only non-empty results are stored, so an empty fetch never replaces a cached list.
        if (settled.isNotEmpty()) {
            HubMemo.put(teamsMemo, settled)
        }
        value = settled
    }

    Column(Modifier.fillMaxSize()) {
        LazyRow(
            contentPadding = PaddingValues(horizontal = DS.pageX, vertical = dpx(4)),
            horizontalArrangement = Arrangement.spacedBy(dpx(10))
        ) {
            items(leagues) { league ->
                PillButton(league.name, Modifier, onClick = { pickedLeague = league })
            }
        }

        // Stays null until standings arrive, and the list then renders empty.
        val teams = groups
            ?.flatMap { group -> group.rows.map { it.team } }
            ?.distinctBy { "${it.id}${it.name}" }
            ?.sortedBy { it.name }
        val favs = SportHubFavs.teamList()

        LazyColumn(
            contentPadding = PaddingValues(horizontal = DS.pageX, vertical = dpx(8)),
            verticalArrangement = Arrangement.spacedBy(dpx(12))
        ) {
            items(teams.orEmpty(), key = { "${it.id}${it.name}" }) { team ->
                val starred = favs.any { it.id == team.id }
                PillButton(
                    if (starred) "\u2605 ${team.name}" else team.name,
                    Modifier,
                    onClick = { refreshTick++ }
                )
            }
        }
    }
}
