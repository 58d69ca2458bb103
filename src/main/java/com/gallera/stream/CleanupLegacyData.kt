package com.gallera.stream

import android.content.Context

// Removes legacy stored data.
fun cleanupLegacyData(ctx: Context) { General.cleanupLegacy(ctx) }
