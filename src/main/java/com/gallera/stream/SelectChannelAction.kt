/*
 * Makes item the selected channel and raises the autoDone flag.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

class SelectChannelAction(
    private val item: Item,
    private val selChDelegate: MutableState<Item?>,
    private val autoDoneDelegate: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Same id, even from another instance, leaves both states untouched.
        if (this.selChDelegate.value?.id != this.item.id) {
            this.selChDelegate.value = this.item
            this.autoDoneDelegate.value = true
        }
    }
}
