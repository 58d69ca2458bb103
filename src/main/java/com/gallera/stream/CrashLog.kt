package com.gallera.stream

import android.content.Context

/**
 * Ganz leichtes Crash-Tagebuch: eine unbehandelte Exception wird mit Typ und den
 * ersten App-Stackzeilen gemerkt, bevor der Prozess beendet wird.
 * Keine Telemetrie, kein Netz. Bei OutOfMemoryError kommt ein Speicher-Hinweis dazu.
 */
object CrashLog {
    private const val PREFS = "gallera_crash"

    fun install(context: Context) {
        // The application context keeps the handler from holding an Activity alive.
        val app = context.applicationContext
        // Captured before replacing, so the existing handler still runs afterwards.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // Errors while logging are swallowed inside runCatching, so chaining still happens.
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            runCatching {
                // App frames only, at most four, e.g. "Player.kt:42 < Main.kt:10".
                val frame = e.stackTrace
                    .filter { it.className.startsWith("com.gallera") }
                    .take(4)
                    .joinToString(" < ") { "${it.fileName}:${it.lineNumber}" }
                val oom = if (e is OutOfMemoryError) " (Speicher voll)" else ""
                // E.g. "OutOfMemoryError (Speicher voll) · Player.kt:42"; the frame part is
                // dropped when no app frame exists.
                val line = e.javaClass.simpleName + oom + if (frame.isNotEmpty()) " · $frame" else ""
                // commit(): muss geschrieben sein, BEVOR der Prozess stirbt.
                app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString("last", line)
                    .putLong("at", System.currentTimeMillis())
                    .commit()
            }
            // Chaining lets the platform report and end the process; with no previous handler
            // nothing more runs here.
            previous?.uncaughtException(thread, e)
        }
    }

    /** Der letzte gemerkte Crash (Nachricht, Zeitpunkt) oder null. */
    fun last(context: Context): Pair<String, Long>? {
        val p = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val line = p.getString("last", null) ?: return null
        // The time reads 0 if no timestamp is stored.
        return line to p.getLong("at", 0L)
    }
}
