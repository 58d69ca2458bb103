package com.gallera.stream

import android.content.Context
import kotlinx.coroutines.delay

// Runs the sport alerts after a 10 second delay; a failure is ignored.
suspend fun runStartupAlerts(context: Context) {
    delay(10_000)
    // Hands over the application context, not the caller's possibly Activity-scoped context.
    runCatching { SportAlerts.run(context.applicationContext) }         // sport notifications
}
