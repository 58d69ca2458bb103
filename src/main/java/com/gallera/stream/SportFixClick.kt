package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState

// Confirm action: pins the chosen channel for the game and closes the dialog.
internal fun fixConfirmClick(
    ctx: Context,
    g: SportData.Game,
    c: Item,
    fixGame: MutableState<SportData.Game?>
): () -> Unit = {
    SportFix.set(ctx, g, c.id)
    fixGame.value = null
}
