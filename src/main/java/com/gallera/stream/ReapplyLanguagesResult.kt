/*
 * Calls PlaylistStore.fromLocal for url, passing keepLangOverride true and applyLangOverride
 * false.
 */
package com.gallera.stream

import android.content.Context

suspend fun reapplyLanguagesResult(ctx: Context, url: String) = PlaylistStore.fromLocal(ctx, url, keepLangOverride = true, applyLangOverride = false)
