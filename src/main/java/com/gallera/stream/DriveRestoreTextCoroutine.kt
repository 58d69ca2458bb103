package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.MutableState

/** Drive-downloaded backup restore. */
private suspend fun restoreTextCoroutine(ctx: Context, t: String, chosen: Set<SyncLogic.Category>, su: Backup.Summary, pass: String, pl: MutableState<Boolean>) = Backup.restoreText(ctx, t, chosen, pl.value, if (pl.value && su.hasSecure) pass else null)
