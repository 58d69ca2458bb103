/*
 * Runs one of four composable bodies, chosen by variant, with the captured target and index plus
 * the composer and change flags it is invoked with.
 */
package com.gallera.stream

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * Shared `(Composer, Int)` lambda: [variant] picks which composable body runs with the captured
 * [target] and [index].
 */
class SportUiLambda48(private val variant: Int, private val index: Int, private val target: Any?) :
    Function2<Any?, Any?, Any?> {
    /**
     * Each branch casts target to the type its body needs, so a mismatched target throws. Every
     * variant above 2 runs the player controls.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? = when (variant) {
        0 -> hubNavContent(target as HubNav, index, composer as Composer, changed as Int)
        1 -> addPlaylistContent(target as SnapshotStateList<*>, index, composer as Composer, changed as Int)
        2 -> loadingOverlayContent(target as PlaylistStore.LangAsk, index, composer as Composer, changed as Int)
        else -> playerControlsContent(target as BoxScope, index, composer as Composer, changed as Int)
    }
}
