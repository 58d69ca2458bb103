/*
 * Captures everything channelListItems needs and supplies it as a LazyListScope content block. The
 * constructor only stores its inputs. Each invoke forwards them in a fixed order, followed by the
 * receiving scope, and returns whatever channelListItems returns.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.AbstractPersistentList
import androidx.compose.ui.focus.FocusRequester

class PlayerLiveLambda10(
    items: AbstractPersistentList<Item>,
    private val visible: List<Item>,
    private val extras: List<Item>,
    private val selected: String,
    private val focus: FocusRequester,
    private val onSelect: (Item) -> Unit,
    private val onChange: (String) -> Unit,
    private val lookup: Map<String, Any>,
    private val moreItems: List<Item>,
    private val otherLookup: Map<String, Any>,
    private val context: Context,
) : (LazyListScope) -> Any? {
    /**
     * The persistent list is stored under its List type and forwarded as the first argument.
     */
    private val items: List<Item> = items

    /**
     * Order matters here. visible, extras and moreItems share the type List<Item>, and lookup and
     * otherLookup share Map<String, Any>, so swapping any of them would still compile.
     */
    override fun invoke(scope: LazyListScope): Any? {
        return channelListItems(
            items, visible, extras, selected, focus, onSelect, onChange, lookup, moreItems, otherLookup,
            context, scope,
        )
    }
}
