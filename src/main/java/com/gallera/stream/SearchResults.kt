/*
 * Filters live channels by the query state's current text through ChannelSearch.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

fun searchResults(live: List<Item>, query: MutableState<String>): List<Item> {
    return ChannelSearch.filter(live, query.value)
}
