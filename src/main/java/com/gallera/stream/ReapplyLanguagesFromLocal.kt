/*
 * Delegates to PlaylistStore.fromLocal for url with keepLangOverride true and applyLangOverride
 * false.
 */
package com.gallera.stream

import android.content.Context

suspend fun reapplyLanguagesFromLocal(ctx: Context, url: String) = PlaylistStore.fromLocal(ctx, url, keepLangOverride = true, applyLangOverride = false)
