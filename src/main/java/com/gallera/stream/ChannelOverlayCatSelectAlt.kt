/*
 * Wraps onChanCat with the captured string g as a no-argument callback; both invoke and
 * selectCategory pass g on unchanged.
 */
package com.gallera.stream

internal class ChannelOverlayCatSelectAlt(
    private val onChanCat: (String) -> Unit,
    private val g: String,
) : () -> Unit {

    fun selectCategory() {
        onChanCat(g)
    }

    override fun invoke() {
        selectCategory()
    }
}
