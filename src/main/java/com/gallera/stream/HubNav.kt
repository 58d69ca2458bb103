/*
 * Keeps a stack of hub pages alongside the focus requester read from ContentMemory.last when each
 * was opened, so pop can return focus there.
 */
package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusRequester

class HubNav {
    val stack = SnapshotStateList<HubPage>()
    private val back = ArrayList<FocusRequester?>()
    var restore by mutableStateOf<FocusRequester?>(null)
        private set
    var restoreTick by mutableStateOf(0)
        private set

    fun open(page: HubPage) {
        back.add(ContentMemory.last)
        stack.add(page)
    }

    fun pop() {
        if (stack.isEmpty()) return
        stack.removeAt(stack.lastIndex)
        restore = if (back.isNotEmpty()) back.removeAt(back.lastIndex) else null
        // The tick changes even when the restored requester is the same or null, so observers
        // still see each pop.
        restoreTick++
    }

    fun clear() {
        stack.clear(); back.clear()
    }
}
