/*
 * On each EPG entry received, stores the entry in infoE and then the fixed item ch in infoItem.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

internal class GuideInfoSetter(
    private val ch: Item,
    private val infoE: MutableState<EpgEntry?>,
    private val infoItem: MutableState<Item?>,
) : Function1<EpgEntry, Unit> {
    public override operator fun invoke(e: EpgEntry) {
        infoE.value = e
        infoItem.value = ch
    }
}
