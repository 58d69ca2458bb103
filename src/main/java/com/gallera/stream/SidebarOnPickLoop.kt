package com.gallera.stream

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.delay

/**
 * After a sidebar pick, keeps handing focus to the content of tab [id] while focus is still in
 * the sidebar; after a few misses it moves focus out of the sidebar towards the content.
 */
internal suspend fun sidebarOnPickLoop(id: Int, focusIn: MutableState<Boolean>, fm: FocusManager, pos: Int) {
    // The first attempt waits 200 ms, then runs up to 14 more times 100 ms apart. The loop stops
    // early once focus leaves the sidebar.
    delay(200)
    var attempt = 0
    while (focusIn.value && attempt < 14) {
        val posted = ContentFocus.INSTANCE.tab == id &&
            runCatching { ContentFocus.req.requestFocus() }.getOrDefault(false)
        if (posted) {
            AppNav.focusTab = -1
        }
        // For the first four misses, only the content request is tried. After that, each miss also
        // nudges focus out of the sidebar.
        if (!posted && attempt >= 4) {
            // Move away from the sidebar's edge, towards the content area.
            val dir = when (pos) {
                SidebarPrefs.RIGHT -> FocusDirection.Left
                SidebarPrefs.TOP -> FocusDirection.Down
                else -> FocusDirection.Right
            }
            runCatching { fm.moveFocus(dir) }
        }
        delay(100)
        attempt++
    }
}
