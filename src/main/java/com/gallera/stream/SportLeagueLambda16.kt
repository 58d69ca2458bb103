/*
 * Composable callback that chooses by kind: 0 draws hubFavoritesSection and any other value draws
 * hubFavoritesEmpty, each given the captured hub and changed plus the Composer and Int.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer

internal class SportLeagueLambda16(private val hub: HubCtx, private val changed: Int, private val kind: Byte) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind.toInt()) {
            0 -> hubFavoritesSection(hub, changed, p1 as Composer, p2 as Int)
            else -> hubFavoritesEmpty(hub, changed, p1 as Composer, p2 as Int)
        }
    }
}
