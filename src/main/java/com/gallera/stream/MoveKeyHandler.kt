/*
 * Handles key events while one category floats, unwrapping the Compose event to its Android event
 * and reordering that key in the "live" order. Only ACTION_DOWN triggers an action, so a press
 * moves the key once, while its up event is still consumed.
 */
package com.gallera.stream

import android.content.Context
import android.view.KeyEvent as AndroidKeyEvent
import android.view.KeyEvent as AKey
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent

/**
 * Key handler for a floating category: up/down moves it, center/enter drops it,
 * back is left unconsumed and every other key is consumed.
 */
class MoveKeyHandler(
    private val ctx: Context,
    private val liveMoveKeys: List<String>,
    private val key: String,
    private val floatingCatState: MutableState<String?>
) : (KeyEvent) -> Boolean {
    /**
     * The returned Boolean is the consumed flag: true stops the event here, false lets it go on.
     */
    override fun invoke(keyEvent: KeyEvent): Boolean = handleKey(keyEvent.nativeKeyEvent)

    private fun handleKey(event: AndroidKeyEvent): Boolean {

                                        return if (event.action == AndroidKeyEvent.ACTION_DOWN) {

                                            when (event.keyCode) {

                                                // Uses -1 for up and 1 for down, the same directions
                                                // as the up and down items in CategoryMenuSelected.
                                                AKey.KEYCODE_DPAD_UP -> { CatOrder.move(ctx, "live", liveMoveKeys, key, -1); true }

                                                AKey.KEYCODE_DPAD_DOWN -> { CatOrder.move(ctx, "live", liveMoveKeys, key, 1); true }

                                                // Clearing floatingCatState ends move mode, which
                                                // also lets CategoryEnterAction respond again, since
                                                // it checks for null.
                                                AKey.KEYCODE_DPAD_CENTER, AKey.KEYCODE_ENTER, AKey.KEYCODE_NUMPAD_ENTER -> { floatingCatState.value = null; true }

                                                AKey.KEYCODE_BACK -> { false }

                                                else -> true

                                            }

                                        } else when (event.keyCode) {

                                            // Back returns false on both down and up so it passes
                                            // on, while every other up event is consumed.
                                            AKey.KEYCODE_BACK -> false

                                            else -> true

                                        }
    }

}
