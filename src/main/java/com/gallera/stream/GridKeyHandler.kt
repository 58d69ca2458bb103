/*
 * Handles key presses for one cell of a grid that has cols columns, where i is the cell's index.
 * Up on the top row moves focus to pillFocus, and Left on the first column launches backToCategory
 * with the category list state, the selection and firstFocus. Any other event returns false, so it
 * passes on to other handlers.
 */
package com.gallera.stream

import kotlinx.coroutines.launch

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope

        internal class GridKeyHandler(
            private val i: Int,
            private val cols: Int,
            private val itemScope: LazyGridItemScope,
            private val pillFocus: FocusRequester,
            private val scope: CoroutineScope,
            private val catState: LazyListState,
            private val sel: MutableIntState,
            private val firstFocus: FocusRequester,
        ) : (KeyEvent) -> Boolean {
            override fun invoke(ev: KeyEvent): Boolean {
                val n = ev.nativeKeyEvent
                val isDown = ev.type == KeyEventType.KeyDown
                when {
                    // i < cols picks out the top row: with 4 columns, indices 0 to 3. A failed
                    // focus request is swallowed, but the key is still consumed.
                    isDown && Key(n.keyCode) == Key.DirectionUp && i < cols ->
                        { try { pillFocus.requestFocus() } catch (_: Throwable) {}; return true }
                    // i % cols == 0 picks out the leftmost column (0, 4, 8 with 4 columns).
                    // repeatCount 0 limits this to the first press, so holding Left does not
                    // launch backToCategory again and again.
                    isDown && Key(n.keyCode) == Key.DirectionLeft && (i % cols == 0) &&
                    n.repeatCount == 0 ->
                        { scope.launch { backToCategory(catState, sel, firstFocus) }; return true }
                    else -> return false
                }
            }
        }
