package com.gallera.stream

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

// Process-lifetime marker of the most recently followed id; isFresh() tells
// whether that follow happened less than FRESH_MS ago.
object FavFocus {
    private const val FRESH_MS = 2_000L

    /**
     * Zero before any follow, so isFresh() is false until then.
     */
    private var at: Long = 0L

    var id by mutableStateOf<String?>(null)
        private set

    fun follow(id: String) {
        this.at = System.currentTimeMillis()
        this.id = id
    }

    fun consume(id: String) {
        // A newer follow of another id is left in place.
        if (this.id == id) this.id = null
    }

    fun isFresh(): Boolean = System.currentTimeMillis() - this.at < FRESH_MS
}
