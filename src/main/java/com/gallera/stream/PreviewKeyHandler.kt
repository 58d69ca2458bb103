/*
 * Key handler for a floating entry e. On key-down, Up and Down record e as moved and call onMove
 * with -1 or +1. Center, Enter and NumPadEnter end floating by setting it to null.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

            internal class PreviewKeyHandler(
                private val e: Pair<String, *>,
                private val onMove: (String, Int) -> Unit,
                private val movedName: MutableState<String?>,
                private val floating: MutableState<String?>,
            ) : (KeyEvent) -> Boolean {
                override fun invoke(it: KeyEvent): Boolean {
                    val n = it.nativeKeyEvent
                    return if (it.type == KeyEventType.KeyDown) {
                        val k = Key(n.keyCode)
                        when (k) {
                            Key.DirectionUp -> { movedName.value = e.first; onMove(e.first, -1); true }
                            Key.DirectionDown -> { movedName.value = e.first; onMove(e.first, 1); true }
                            Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> { floating.value = null; true }
                            // Back is the only key-down left unconsumed, so it reaches outer
                            // handlers. Every other key-down, including keys with no action, is
                            // swallowed.
                            Key.Back -> false
                            else -> true
                        }
                    } else { Key(n.keyCode) != Key.Back }
                }
            }
