package com.gallera.stream

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

import androidx.compose.runtime.mutableStateListOf

import com.gallera.stream.NewEpisodeLogic.Notice

// The "new episodes" inbox for series: a per-series state is remembered, and when a refresh
// brings new episodes, NewEpisodeLogic turns them into one notice per show. Notices are stored
// until dismissed and also delivered as a system notification. Shell over NewEpisodeLogic;
// prefs are profile-scoped.
object NewEpisodes {

    val list = mutableStateListOf<Notice>()
    private val known = HashMap<String, Int>()
    private var inited = false
    private const val CHANNEL = "gallera_newep"

    private fun prefs(ctx: Context) = Profiles.sp(ctx, "gallera_newep")

    private fun save(ctx: Context) {
        prefs(ctx).edit()
            .putString("known", known.entries.joinToString("\n") { "${it.key}\t${it.value}" })
            .putString("list", list.joinToString("\n") {
                // Tab separates fields and newline separates records in the saved form, so the
                // title is flattened to keep each notice on one five-field line.
                listOf(it.id, it.title.replace('\t', ' ').replace('\n', ' '),
                    it.season, it.num, it.added).joinToString("\t")
            })
            .apply()
    }

    fun init(ctx: Context) {
        // Only the first call loads from prefs. check and dismiss call it themselves, so they work
        // even if nobody called init first.
        if (inited) return
        inited = true
        val p = prefs(ctx)
        (p.getString("known", "") ?: "").split("\n").forEach {
            // Lines without exactly two fields, or with a non-integer count, are skipped. An empty
            // stored string splits into one empty line and loads nothing.
            val f = it.split("\t"); if (f.size == 2) f[1].toIntOrNull()?.let { c -> known[f[0]] = c }
        }
        (p.getString("list", "") ?: "").split("\n").forEach {
            val f = it.split("\t")
            // Needs exactly five fields. A season or number that won't parse becomes 0, and an
            // unreadable added count becomes 1.
            if (f.size == 5) list.add(Notice(f[0], f[1], f[2].toIntOrNull() ?: 0,
                f[3].toIntOrNull() ?: 0, f[4].toIntOrNull() ?: 1))
        }
    }

    /** Scans the series list; raises notices + system notifications for what NewEpisodeLogic reports. */
    fun check(ctx: Context, items: List<Item>) {
        init(ctx)
        val shows = items.filter { !XtreamLogic.isLazy(it) }
        // With no non-lazy shows, known is left untouched and no notices are pruned or saved.
        if (shows.isEmpty()) return

        val r = NewEpisodeLogic.detect(known, shows.map { s ->
            NewEpisodeLogic.Show(s.id, s.title,
                s.episodes.map { it.season to it.num })
        })
        // ids still present, used to prune notices of removed series
        val alive = shows.map { it.id }.toSet()
        known.putAll(r.known)
        for (n in r.notices) {
            // merge with an existing notice for the same show (keep the summed delta)
            val old = list.find { it.id == n.id }
            // Any earlier notice for the show is replaced and the counts are summed. For example,
            // 2 pending plus 3 new gives one notice with added = 5, moved to the top.
            if (old != null) list.remove(old)
            val merged = if (old != null) n.copy(added = old.added + n.added) else n
            list.add(0, merged)
            systemNotice(ctx, merged)
        }
        // Drops notices whose id is not among this refresh's non-lazy shows.
        list.removeAll { it.id !in alive }
        save(ctx)
    }

    /** Drop one notice manually. */
    fun dismiss(ctx: Context, id: String) {
        init(ctx)
        if (list.removeAll { it.id == id }) save(ctx)
    }

    private fun systemNotice(ctx: Context, n: Notice) {
        try {
            val nm = ctx.getSystemService(NotificationManager::class.java) ?: return
            // Creating a channel that already exists is allowed, so this runs on every notice.
            if (Build.VERSION.SDK_INT >= 26) nm.createNotificationChannel(
                NotificationChannel(CHANNEL, Lang.tr("New episodes"),
                    NotificationManager.IMPORTANCE_DEFAULT))
            // Without the permission on API 33+, the notice still stays in the in-app list.
            if (Build.VERSION.SDK_INT >= 33 &&
                ctx.checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) return
            val tap = Intent(ctx, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            // A request code taken from the id keeps a separate PendingIntent per show.
            val pi = PendingIntent.getActivity(ctx, n.id.hashCode(), tap,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            val b = if (Build.VERSION.SDK_INT >= 26) Notification.Builder(ctx, CHANNEL)
                    else @Suppress("DEPRECATION") Notification.Builder(ctx)
            val note = b.setSmallIcon(R.drawable.ic_stat_vortex)
                .setContentTitle(n.title)
                .setContentText(Lang.tr(NewEpisodeLogic.text(n)))
                .setContentIntent(pi).setAutoCancel(true).build()
            // One notification id per show, so a newer notice for the same show replaces the
            // earlier system notification.
            nm.notify(("newep:" + n.id).hashCode(), note)
        } catch (_: Throwable) {}
    }
}
