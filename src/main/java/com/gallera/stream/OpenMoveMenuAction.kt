/*
 * No-argument callback that shows the move menu by setting the shared flag to true, the opposite
 * of CloseMoveMenuAction.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

            internal class OpenMoveMenuAction(
                private val moveMenu: MutableState<Boolean>,
            ) : () -> Unit {
                override operator fun invoke() {
                    moveMenu.value = true
                }
            }
