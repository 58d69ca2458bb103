package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.LayoutCoordinates

/**
 * Modulweiter Zustand des Billboards: das zuletzt markierte Item, ob eine Karte den Fokus
 * hat, ob das Billboard aktiv ist, und die Layout-Koordinaten des Fokus.
 */
object Billboard {
    /** Das zuletzt markierte Item; null, solange keins markiert wurde. */
    var focused by mutableStateOf<Item?>(null)

    /** Layout-Koordinaten des Fokus (kein Compose-State). */
    var focusCo: LayoutCoordinates? = null

    /** true, sobald eine Karte (kein Live-Inhalt) markiert wurde. */
    var cardFocus by mutableStateOf(false)

    /** Ob das Billboard aktiv ist. */
    var active by mutableStateOf(false)

    /** Markiert [item] als fokussiert; Live-Inhalte werden ignoriert. */
    fun mark(item: Item) {
        // A live item changes neither cardFocus nor focused.
        if (item.kind != Kind.LIVE) {
            // Set even when the same item is marked again. Nothing in this object sets it back to
            // false.
            cardFocus = true
            // Nur bei einem anderen Item neu setzen.
            if (focused?.id != item.id) {
                // Compared by id, so re-marking an item with the same id makes no state write and
                // notifies no observers.
                focused = item
            }
        }
    }
}
