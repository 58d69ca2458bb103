/*
 * Captures the full state of the search screen and, when invoked with a Composer and flags, hands
 * all of it to searchScreenContent in one call. Nothing is read, checked or changed here: the
 * lists, the two MutableState holders and the two FocusRequesters are stored as passed and
 * forwarded as the same objects the caller supplied.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

/** Composable content for searchScreenContent with its captured state. */
internal class SearchScreenLambda28(
    private val listState: LazyListState,
    private val scrollIndex: Int,
    private val onScroll: (Int) -> Unit,
    private val query: String,
    private val queryState: MutableState<String>,
    private val onQueryChange: (String) -> Unit,
    private val onFocusChange: (Boolean) -> Unit,
    private val context: Context,
    private val isFocused: Boolean,
    private val isEnabled: Boolean,
    private val headers: List<Header>,
    private val rows: List<Header>,
    private val sections: List<Header>,
    private val extras: List<Header>,
    private val selectedState: MutableState<Set<String>>,
    private val tags: List<String>,
    private val ordered: ArrayList<Item>,
    private val filters: List<Item>,
    private val title: String,
    private val items: List<Item>,
    private val groups: List<Item>,
    private val options: List<Item>,
    private val onOpen: (Item) -> Unit,
    private val actions: List<Item>,
    private val firstFocus: FocusRequester,
    private val secondFocus: FocusRequester,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        flags: Int,
    ) {
        // Arguments follow the constructor order exactly, with composer and flags appended last;
        // adding or reordering a field means changing both places, and because several parameters
        // share a type (four List<Header>, five List<Item>) a swap would still compile.
        searchScreenContent(
            listState,
            scrollIndex,
            onScroll,
            query,
            queryState,
            onQueryChange,
            onFocusChange,
            context,
            isFocused,
            isEnabled,
            headers,
            rows,
            sections,
            extras,
            selectedState,
            tags,
            ordered,
            filters,
            title,
            items,
            groups,
            options,
            onOpen,
            actions,
            firstFocus,
            secondFocus,
            composer,
            flags,
        )
    }
}
