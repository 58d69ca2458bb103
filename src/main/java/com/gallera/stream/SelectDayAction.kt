/*
 * Click action that stores d as the selected day in selDay.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

class SelectDayAction(private val d: String, private val selDay: MutableState<String>) : () -> Unit {
    override fun invoke() {
        this.selDay.value = this.d
    }
}
