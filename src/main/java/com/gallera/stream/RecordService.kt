package com.gallera.stream

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder

/**
 * Keeps the process in the foreground while [Recorder] copies a live tap to disk, so a
 * recording goes on when the user leaves the app. [update] is called on every start, stop and
 * finish of a recording: it starts the service while one runs and stops it when none is left.
 */
class RecordService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val running = Recorder.active.filter { it.running }
        if (running.isEmpty()) { stopSelf(); return START_NOT_STICKY }
        val n = notification(this, running)
        if (Build.VERSION.SDK_INT >= 29) startForeground(NOTE_ID, n, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        else startForeground(NOTE_ID, n)
        return START_NOT_STICKY
    }

    companion object {
        private const val CHANNEL = "recordings"
        private const val NOTE_ID = 4712

        /** Starts the service while a recording runs, stops it once the last one ended. */
        fun update(context: Context) {
            val ctx = context.applicationContext
            val intent = Intent(ctx, RecordService::class.java)
            runCatching {
                if (Recorder.active.none { it.running }) ctx.stopService(intent)
                else if (Build.VERSION.SDK_INT >= 26) ctx.startForegroundService(intent)
                else ctx.startService(intent)
            }
        }

        @Suppress("DEPRECATION")
        private fun notification(ctx: Context, running: List<Recorder.Rec>): Notification {
            val nm = ctx.getSystemService(NotificationManager::class.java)
            if (Build.VERSION.SDK_INT >= 26)
                nm?.createNotificationChannel(NotificationChannel(CHANNEL, Lang.tr("Recordings"), NotificationManager.IMPORTANCE_LOW))
            val b = if (Build.VERSION.SDK_INT >= 26) Notification.Builder(ctx, CHANNEL) else Notification.Builder(ctx)
            return b.setSmallIcon(R.drawable.ic_stat_vortex)
                .setContentTitle(Lang.tr("Recording") + " (${running.size})")
                .setContentText(running.joinToString(" · ") { "${it.channel}: ${it.title}" })
                .setOngoing(true).build()
        }
    }
}
