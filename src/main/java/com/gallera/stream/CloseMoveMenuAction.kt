/*
 * Wraps a shared move-menu flag as a no-argument callback that hides the menu by setting it false.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

            internal class CloseMoveMenuAction(
                private val moveMenu: MutableState<Boolean>,
            ) : () -> Unit {
                override operator fun invoke() {
                    moveMenu.value = false
                }
            }
