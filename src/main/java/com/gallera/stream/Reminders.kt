/*
 * Keeps the reminder list as Compose snapshot state, persists it with the done-marks and lead time
 * to SharedPreferences, and drives one AlarmManager alarm that wakes ReminderReceiver. UI changes
 * go through toggle or setLead, which save and then call schedule to re-arm the alarm for the
 * earliest pending reminder. fire posts a tray notification for each due reminder that has not
 * been announced, marks it done and re-arms the alarm. Every entry point calls init first, so
 * stored data is loaded before any read or write. All reminder times are epoch seconds and become
 * milliseconds only when the alarm is set.
 */
package com.gallera.stream

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf

/**
 * Reminder engine: a Compose snapshot list, a SharedPreferences store and the pure
 * [ReminderLogic] for the timing rules. A single AlarmManager slot triggers [ReminderReceiver]
 * for the next due reminder.
 */
object Reminders {
    /**
     * The same id is used to create the channel and to build notifications, so the two must stay
     * equal.
     */
    private const val CHANNEL = "reminders"

    /**
     * Set under the init lock before loading, so loading runs at most once per process.
     */
    @Volatile
    private var inited = false

    // While the app is in the foreground, due reminders are not posted to the tray.
    @Volatile
    var foreground = false

    // Compose state so the UI recomposes on changes.
    val list = mutableStateListOf<Reminder>()

    // Global lead time in minutes — snapshot state so the settings picker recomposes.
    private val leadMinState = mutableIntStateOf(5)
    /**
     * The private setter makes outside changes go through setLead, which clamps and persists the
     * value.
     */
    var leadMin: Int
        get() = leadMinState.intValue
        private set(value) {
            leadMinState.intValue = value
        }

    // Keys of reminders already announced; persisted so the same reminder is not announced twice.
    private val done = HashSet<String>()

    /**
     * Uses the application context, so every caller reads and writes the same preferences file.
     */
    private fun prefs(ctx: Context): SharedPreferences =
        ctx.applicationContext.getSharedPreferences("gallera_reminders", Context.MODE_PRIVATE)
    /**
     * Writes to the keys "l", "done" and "lead" that init reads back; done keys are joined with
     * newlines.
     */
    private fun save(ctx: Context) { prefs(ctx).edit().putString("l", ReminderLogic.encode(list.toList())).putString("done", done.joinToString("\n")).putInt("lead", leadMin).apply() }

    /** Loads the stored reminders, lead time and done-marks once. */
    @Synchronized
    fun init(ctx: Context) {
        if (inited) return
        inited = true
        val p = prefs(ctx)
        // Stored values are clamped, so 90 becomes 60 and -3 becomes 0.
        leadMin = p.getInt("lead", 5).coerceIn(0, 60)
        val now = System.currentTimeMillis() / 1000
        // Expired reminders are dropped on load and are never shown.
        list.addAll(ReminderLogic.prune(ReminderLogic.decode(p.getString("l", null)), now))
        // Blank pieces are filtered out, so a missing entry yields no marks.
        val doneSaved = (p.getString("done", "") ?: "").split('\n').filter { it.isNotBlank() }
        done.addAll(doneSaved)
        done.retainAll(list.map { it.key }.toSet()) // drop dedupe marks of deleted/expired reminders
    }

    /** Posts a notification for every due reminder unless the app is in the foreground,
     *  then re-arms the alarm. */
    fun fire(ctx: Context) {
        init(ctx)
        // In the foreground nothing is posted or marked, so those reminders stay pending for a
        // later fire.
        if (!foreground) {
            val now = System.currentTimeMillis() / 1000
            for (r in pending(now)) {
                notify(ctx, r, now)
                // Runs even when notify returned early, for example without notification
                // permission, so the reminder still counts as announced.
                markDone(ctx, r)
            }
        }
        // Always re-arms, so the alarm moves on to the next reminder.
        schedule(ctx)
    }

    /** True when a reminder exists for this channel and start time. */
    fun isSet(chId: String, start: Long): Boolean = list.any { it.chId == chId && it.start == start }

    // ---------------------------------------------------------------- public mutations
    fun setLead(ctx: Context, minutes: Int) {
        init(ctx)
        // The alarm time depends on the lead, so it is rescheduled straight away.
        leadMin = minutes.coerceIn(0, 60)
        save(ctx)
        schedule(ctx)
    }

    /** Adds or removes the reminder; returns whether it is set afterwards. */
    @Synchronized
    fun toggle(ctx: Context, r: Reminder): Boolean {
        init(ctx)
        val next = ReminderLogic.toggle(list.toList(), r)
        // The contents are replaced in place, so Compose observers of list see the change.
        list.clear(); list.addAll(next)
        // Clears the mark, so a reminder that is removed and added again can be announced again.
        done.remove(r.key)
        save(ctx)
        schedule(ctx)
        return list.any { it.key == r.key }
    }

    // ---------------------------------------------------------------- alarm logic
    /** Reminders that are due now and were not announced yet. */
    @Synchronized
    fun pending(now: Long): List<Reminder> =
        ReminderLogic.due(list.toList(), now, leadMin * 60L).filter { it.key !in done }

    /** Marks a reminder as announced and persists it. */
    @Synchronized
    fun markDone(ctx: Context, r: Reminder) { done.add(r.key); save(ctx) }

    /** Arms the single AlarmManager slot for the next trigger, or cancels it when none is left. */
    @Synchronized
    fun schedule(ctx: Context) {
        init(ctx)
        // Prune expired entries.
        val now = System.currentTimeMillis() / 1000
        val pruned = ReminderLogic.prune(list.toList(), now)
        // Rewrites and saves only when pruning removed something, which avoids a write on every
        // schedule.
        if (pruned.size != list.size) {
            list.clear(); list.addAll(pruned)
            // Keeps done-marks only for reminders that still exist.
            done.retainAll(pruned.map { it.key }.toSet())
            save(ctx)
        }
        val am = ctx.getSystemService(AlarmManager::class.java) ?: return
        // A fixed request code and intent give the same PendingIntent every time, so each set
        // replaces the previous alarm and cancel clears it.
        val pi = PendingIntent.getBroadcast(
            ctx.applicationContext, 4711,
            Intent(ctx.applicationContext, ReminderReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Announced reminders are excluded, so the alarm targets only ones still to be posted.
        val next = ReminderLogic.nextAlarm(pruned.filter { it.key !in done }, now, leadMin * 60L)
        if (next == null) { am.cancel(pi); return }
        val at = next * 1000L
        try {
            // From API 31 without exact-alarm permission, an inexact alarm is used that may fire
            // late.
            if (Build.VERSION.SDK_INT >= 31 && !am.canScheduleExactAlarms()) am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pi)
            else am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pi)
        } catch (_: SecurityException) {
            // Falls back to an inexact alarm, and a failure here is ignored.
            runCatching { am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pi) }
        }
    }

    // ---------------------------------------------------------------- notification
    /** One tray notification per due reminder; tapping it opens MainActivity with the
     *  channel id in the gallera_remind_ch intent extra. */
    @Suppress("DEPRECATION") // Notification.Builder(ctx) constructor; the modern (ctx, channel)
    private fun notify(ctx: Context, ev: Reminder, now: Long) { // overload is API 26+.
        try {
            val nm = ctx.getSystemService(NotificationManager::class.java) ?: return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                // Runs on every post; creating a channel id that already exists adds no new
                // channel.
                nm.createNotificationChannel(NotificationChannel(CHANNEL, Lang.tr("Reminders"), NotificationManager.IMPORTANCE_HIGH))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ctx.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) return
            val open = Intent(ctx, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra(EXTRA_CH, ev.chId)
            val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            // The PendingIntent request code and the notification id both come from the key hash,
            // so each reminder has its own entry and posting it again replaces it.
            val pi = PendingIntent.getActivity(ctx, ev.key.hashCode(), open, flags)
            val b = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Notification.Builder(ctx, CHANNEL)
                    else Notification.Builder(ctx).setPriority(Notification.PRIORITY_HIGH)
            nm.notify(ev.key.hashCode(), b.setSmallIcon(R.drawable.ic_stat_vortex)
                .setContentTitle("${whenText(ev, now)}: ${ev.title}")
                .setContentText("${ev.chTitle} · ${Lang.tr("Tap to open the channel")}")
                .setContentIntent(pi).setAutoCancel(true).setCategory("reminder").build())
        } catch (_: Throwable) {}
    }

    // ---------------------------------------------------------------- UI helpers
    /** Human-readable due-time wording. */
    fun whenText(r: Reminder, now: Long): String {
        // Adding 30 rounds to the nearest minute: 89 s gives 1, 90 s gives 2, and 29 s or less
        // gives 0, shown as "On now".
        val min = (r.start - now + 30) / 60
        return if (min <= 0) Lang.tr("On now") else Lang.tr("In $min Min")
    }

    /** Asks for the notification permission on Android 13+. */
    fun askPermission(act: Activity?) {
        if (act == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        if (act.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) return
        // Failures of the request are swallowed.
        runCatching { act.requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 71) }
    }

    /**
     * Key under which the notification's open intent carries the channel id.
     */
    const val EXTRA_CH = "gallera_remind_ch"
}
