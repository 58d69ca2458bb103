/*
 * Runs offline downloads as a Media3 foreground service and builds its progress notification by
 * hand rather than with a Media3 helper. Media3 calls getForegroundNotification with the current
 * downloads and a bit mask of unmet requirements. The method first tallies download states, then
 * picks a title, then picks progress-bar values from that tally. No scheduler is supplied.
 */
package com.gallera.stream

import android.app.Notification
import android.os.Build
import androidx.media3.common.C
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.Requirements
import androidx.media3.exoplayer.scheduler.Scheduler

/**
 * The offline download service (Media3 `DownloadService`). It owns the shared
 * [DownloadManager] (via [DownloadStore]) and exposes a notification for the downloads.
 */
class VodDownloadService : DownloadService(
    FOREGROUND_ID,
    FOREGROUND_UPDATE_MS,
    CHANNEL_ID,
    R.string.vod_download_channel,
    R.string.vod_download_channel,
) {

    override fun getDownloadManager(): DownloadManager = DownloadStore.manager(this)

    override fun getScheduler(): Scheduler? = null // no scheduled / requirement-gated restarts

    override fun getForegroundNotification(
        downloads: List<Download>,
        notMetRequirements: Int,
    ): Notification {
        // On API 26 and later a notification must name a channel, so the builder gets CHANNEL_ID;
        // older versions use the channel-less constructor.
        val notificationHelper =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Notification.Builder(applicationContext, CHANNEL_ID)
            else Notification.Builder(applicationContext)
        var totalPercentage = 0f
        var downloadTaskCount = 0
        var downloadedBytes = false
        var allDownloadPercentagesUnknown = true
        var hasDownload = false
        var hasQueuedDownload = false
        var hasRemovingDownload = false
        for (download in downloads) {
            when (download.state) {
                Download.STATE_DOWNLOADING, Download.STATE_RESTARTING -> {
                    // A download whose percentage is PERCENTAGE_UNSET still counts in
                    // downloadTaskCount but adds nothing to totalPercentage, which lowers the
                    // average.
                    if (download.percentDownloaded != C.PERCENTAGE_UNSET.toFloat()) {
                        totalPercentage += download.percentDownloaded
                        allDownloadPercentagesUnknown = false
                    }
                    // Records whether any active download has already received bytes; this feeds
                    // the indeterminate-bar decision below.
                    downloadedBytes = downloadedBytes or (download.bytesDownloaded > 0)
                    downloadTaskCount++
                    hasDownload = true
                }
                // Completed, failed and stopped downloads match no branch and do not affect the
                // notification.
                Download.STATE_QUEUED -> hasQueuedDownload = true
                Download.STATE_REMOVING -> hasRemovingDownload = true
            }
        }
        val resId: Int
        val showProgress: Boolean
        // The title follows a fixed priority: active downloads first, then queued downloads
        // blocked by requirements, then removals, and otherwise no title.
        if (hasDownload) {
            resId = androidx.media3.exoplayer.R.string.exo_download_downloading
            showProgress = true
        } else if (hasQueuedDownload && notMetRequirements != 0) {
            resId = when {
                // The unmetered-network bit is tested before the general network bit, so the Wi-Fi
                // message wins when both bits are set.
                notMetRequirements and Requirements.NETWORK_UNMETERED != 0 -> androidx.media3.exoplayer.R.string.exo_download_paused_for_wifi
                notMetRequirements and Requirements.NETWORK != 0 -> androidx.media3.exoplayer.R.string.exo_download_paused_for_network
                else -> androidx.media3.exoplayer.R.string.exo_download_paused
            }
            showProgress = false
        } else {
            // A resId of 0 means no title, and setContentTitle then receives null.
            resId = if (hasRemovingDownload) androidx.media3.exoplayer.R.string.exo_download_removing else 0
            showProgress = true
        }
        val maxProgress: Int
        val currentProgress: Int
        val indeterminateProgress: Boolean
        if (showProgress) {
            maxProgress = 100
            if (hasDownload) {
                // For downloads at 40% and 60% this gives 100 / 2 = 50; for 40% plus one unset
                // download it gives 40 / 2 = 20. Here hasDownload is true, so downloadTaskCount is
                // at least 1.
                currentProgress = (totalPercentage / downloadTaskCount).toInt()
                // The bar spins only when no percentage is known but bytes are arriving; with no
                // bytes it stays at 0.
                indeterminateProgress = allDownloadPercentagesUnknown && downloadedBytes
            } else {
                currentProgress = 0
                indeterminateProgress = true
            }
        } else {
            // A maximum of 0 hides the bar while downloads are paused.
            maxProgress = 0
            currentProgress = 0
            indeterminateProgress = false
        }
        notificationHelper.setSmallIcon(android.R.drawable.stat_sys_download)
        notificationHelper.setContentTitle(if (resId == 0) null else resources.getString(resId))
        notificationHelper.setContentIntent(null)
        notificationHelper.setStyle(null)
        notificationHelper.setProgress(maxProgress, currentProgress, indeterminateProgress)
        notificationHelper.setOngoing(true)
        notificationHelper.setShowWhen(false)
        // FOREGROUND_SERVICE_IMMEDIATE shows the notification at once instead of letting the
        // system defer it.
        if (Build.VERSION.SDK_INT >= 31) notificationHelper.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
        return notificationHelper.build()
    }

    companion object {
        const val CHANNEL_ID = "vod_downloads"
        /**
         * Passed to the superclass constructor as the notification refresh interval, in
         * milliseconds.
         */
        const val FOREGROUND_UPDATE_MS = 1000L
        const val FOREGROUND_ID = 7201
    }
}
