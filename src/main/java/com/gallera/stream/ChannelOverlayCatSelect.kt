/*
 * Binds the category key k to onChanCat, so invoking the object with no arguments forwards k.
 */
package com.gallera.stream

internal class ChannelOverlayCatSelect(
    private val onChanCat: (String) -> Unit,
    private val k: String,
) : () -> Unit {

    fun selectCategory() {
        onChanCat(k)
    }

    override fun invoke() {
        selectCategory()
    }
}
