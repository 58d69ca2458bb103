/*
 * Draws one sport filter pill in a lazy row and skips any tab the hidden-tab settings remove. It
 * reads and writes the shared tab state, which also sets focus routing.
 */
package com.gallera.stream

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester

/** Sport pill at [i], shown only when the tab is visible under the hidden-tab settings; on tab 1, D-pad down goes to [sportReq]. */
@Composable
fun LazyItemScope.SportHubTabItem(
    i: Int,
    s: String,
    tabState: MutableIntState,
    sportReq: FocusRequester,
) {
    // Hidden tabs return before drawing, so they never get a focus requester.
    if (!SportHubLogic.visible(SportHubPrefs.hidden()).contains(i)) return
    // Only the selected pill gets ContentFocus.req, except on tab 6; the others use trackFocus.
    var modifier =
        if (i == tabState.intValue && tabState.intValue != 6) Modifier.focusRequester(ContentFocus.req) else Modifier.trackFocus()
    // While tab 1 is active, every visible pill sends D-pad down to sportReq.
    if (tabState.intValue == 1) modifier = modifier.focusProperties { down = sportReq }
    FilterPill(
        s,
        tabState.intValue == i,
        modifier,
        icon = HUB_ICONS.getOrNull(i),
        onClick = remember(i) {
            {
                // The tab is written to both the shared state and HubMemory.
                tabState.intValue = i; HubMemory.setTab(i)
            }
        }
    )
}
