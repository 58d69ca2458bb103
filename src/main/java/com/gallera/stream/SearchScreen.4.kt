package com.gallera.stream

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun recentSearchChips(items: List<String>, recentOpen: MutableState<Boolean>) {
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        items.forEach { recent ->
            MiniChip(recent, false, focusable = true) { applyRecentChip(recent, recentOpen) }
        }
    }
}

private fun applyRecentChip(
    recent: String,
    recentOpen: MutableState<Boolean>
) {
    // The query is set before the recent list closes.
    SearchState.query = recent
    setRecentOpen(recentOpen, false)
}

private fun setRecentOpen(recentOpen: MutableState<Boolean>, value: Boolean) {
    recentOpen.value = value
}

/**
 * A value of another type throws ClassCastException, and for itemsOf only the List type is
 * checked, not its elements.
 */
private fun searchIndexOf(value: State<*>) = value.value as SearchIndex
private fun wordSuggestOf(value: State<*>) = value.value as WordSuggest
private fun itemsOf(value: State<*>) = value.value as List<Item>
private fun isRecentOpen(value: MutableState<*>) = value.value as Boolean

private fun clearRecentSearches(context: Context) {
    AppSettings.clearSearch(context)
}

private fun removeRecentSearchFirst(context: Context, recent: String) {
    AppSettings.removeSearch(context, recent)
}

private fun removeRecentSearchSecond(context: Context, recent: String) {
    AppSettings.removeSearch(context, recent)
}

private fun submitRecentSearch(recent: String, scope: RowScope) {
    SearchState.query = recent
    // Any exception from the focus request is dropped, so choosing a recent search never fails
    // after the query is set.
    runCatching { ContentFocus.req.requestFocus() }
}

private fun openRecentSearches(recentOpen: MutableState<Boolean>) {
    setRecentOpen(recentOpen, true)
}

private fun closeRecentSearches(recentOpen: MutableState<Boolean>) {
    setRecentOpen(recentOpen, false)
}

@Composable
private fun recentSearchesColumn(items: List<String>, recentOpen: MutableState<Boolean>) {
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        modifier = Modifier
            .width(620.dp)
            .heightIn(max = 640.dp)
            .clip(RoundedCornerShape(DS.radiusL))
            .background(Tok.glassStrong)
            .padding(20.dp)
    ) {
        Text(Lang.tr("Recent searches"), color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier.verticalScroll(rememberScrollState())
        ) {
            recentSearchChips(items, recentOpen)
        }
    }
}

private fun toggleWatchItem(context: Context, item: Item) {
    Library.toggleWatch(context, item.id)
}

private fun setFilterIndex(index: Int) {
    SearchState.filter = index
}

private fun addCurrentSearchAgain(context: Context) {
    // Only trimmed queries of at least 2 characters are stored, so " a " is never added.
    SearchState.query.trim().takeIf { it.length >= 2 }?.let { AppSettings.addSearch(context, it) }
}

private fun clearQueryText() {
    SearchState.query = ""
}

private fun invokeItemCallback(callback: (Item) -> Unit, item: Item) {
    callback(item)
}

private fun setQueryCapped(query: String) {
    // Input beyond 60 characters is cut rather than rejected, the same cap as the other query
    // setters.
    SearchState.query = query.take(60)
}

private fun addCurrentSearch(context: Context) {
    SearchState.query.trim().takeIf { it.length >= 2 }?.let { AppSettings.addSearch(context, it) }
}

private fun trackFocus(focused: MutableState<Boolean>, state: FocusState) {
    // Counts as focused when this node or any child holds focus.
    setFocused(focused, state.isFocused || state.hasFocus)
}

private fun setQueryTrimmed(query: String) {
    SearchState.query = query.take(60)
}

// Falls back to the second requester when the first one cannot take focus.
private fun requestFirstFocus(scope: ColumnScope, voiceReq: FocusRequester, filterReq: FocusRequester): Boolean {
    // isSuccess only means requestFocus did not throw, so the second requester is tried only after
    // an exception.
    return runCatching { voiceReq.requestFocus() }.isSuccess ||
        runCatching { filterReq.requestFocus() }.isSuccess
}

private fun requestFocusOk(scope: ColumnScope, requester: FocusRequester): Boolean {
    return runCatching { requester.requestFocus() }.isSuccess
}

private fun forwardFocusState(state: MutableState<Boolean>, focused: Boolean) {
    setFocused(state, focused)
}

private fun launchVoiceSearch(
    scope: ColumnScope,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    voiceActive: MutableState<Boolean>
) {
    // If launching throws, the voice flag is reset so the screen does not stay in the active voice
    // state.
    runCatching { launcher.launch(VoiceSearch.intent()) }.onFailure { setVoiceActive(voiceActive, false) }
}

private fun showRemote() {
    RemoteUi.show = true
}

private fun clearQuery() {
    SearchState.query = ""
}

private fun dropLastQueryChar() {
    // On an empty query this leaves it empty and does not throw.
    SearchState.query = SearchState.query.dropLast(1)
}

private fun appendSpace() {
    // Never adds a leading space or a second space in a row.
    if (SearchState.query.isNotEmpty() && !SearchState.query.endsWith(" ")) SearchState.query = SearchState.query + " "
}

private fun appendQuery(value: String) {
    // Appends then caps at 60 characters, so a 59-character query plus "ab" becomes 60 characters
    // and the "b" is lost.
    SearchState.query = (SearchState.query + value).take(60)
}

private fun submitTextQuery(query: String, scope: ColumnScope) {
    SearchState.query = query.take(60)
    // The query is already set before this, so a focus request that throws leaves the query in
    // place.
    runCatching { ContentFocus.req.requestFocus() }
}

private fun submitItemTitle(item: Item, scope: ColumnScope) {
    SearchState.query = item.title.take(60)
    runCatching { ContentFocus.req.requestFocus() }
}

private fun selectItem(selected: MutableState<Item?>, item: Item) {
    setSelectedItem(selected, item)
}
