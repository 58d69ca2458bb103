package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.mutableStateListOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Log of resume entries: timestamp + text.
 * At most 25 lines, newest first.
 */
object ResumeLog {
    val lines = mutableStateListOf<String>()
    private var loaded = false
    private fun prefs(ctx: Context): SharedPreferences = Profiles.sp(ctx, "gallera_resumelog")

    fun add(ctx: Context, line: String) {
        init(ctx)
        // Locale.US keeps the digits ASCII. The format has no year.
        val ts = SimpleDateFormat("MM/dd HH:mm:ss", Locale.US).format(Date())
        lines.add(0, "$ts  $line")
        while (lines.size > 25) lines.removeAt(lines.size - 1)
        // Stored as one newline-joined string, so an entry containing '\n' reloads as several
        // lines.
        prefs(ctx).edit().putString("l", lines.joinToString("\n")).apply()
    }

    /** Translates the part after the two-space marker while keeping the timestamp. */
    fun display(line: String): String {
        // The timestamp holds only single spaces, so the first double space ends it: "03/14
        // 09:05:07  Resumed" keeps "03/14 09:05:07" and translates "Resumed".
        val i = line.indexOf("  ")
        return if (i < 0) Lang.tr(line) else line.substring(0, i) + "  " + Lang.tr(line.substring(i + 2))
    }

    private val TAIL_RE = Regex("#([^\\s:]{1,4})")

    fun init(ctx: Context) {
        if (loaded) return; loaded = true
        prefs(ctx).getString("l", null)?.let { lines.addAll(it.split('\n').filter(String::isNotBlank)) }
    }

    /** Removes log lines whose "#tail" tags match the tails of the given keys. */
    fun removeFor(ctx: Context, keys: Set<String>) {
        init(ctx)
        val tails = keys.mapTo(HashSet()) { it.takeLast(1) }
        // Prefs are rewritten only when a line was removed.
        if (lines.removeAll { line -> TAIL_RE.findAll(line).any { it.groupValues[1] in tails } }) {
            prefs(ctx).edit().putString("l", lines.joinToString("\n")).apply()
        }
    }
}
