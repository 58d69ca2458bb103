/*
 * Moves focus back to this tab's requester once, when the header recorded this tab as its return
 * target.
 */
package com.gallera.stream

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

private suspend fun navTabFocus(
  scope: CoroutineScope,
  tab: HeaderTab,
  back: FocusRequester,
) {
  if (HeaderFocus.returnTo == tab.id) {
    // Clearing the target first means later calls for this tab do nothing.
    HeaderFocus.returnTo = null
    // A focus request that throws counts as false instead of propagating.
    focusSoon(4000L) { scope.runCatching { back.requestFocus() }.getOrDefault(false) }
  }
}
