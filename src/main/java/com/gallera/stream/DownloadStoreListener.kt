/*
 * Forwards download-manager events into DownloadStore's shared state: each change goes through
 * update, which refreshes the per-id progress and the finished-URL map, while a removal drops both
 * entries for that download; the other callbacks do nothing.
 */
package com.gallera.stream

import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.scheduler.Requirements

/** Keeps the progress map and finished-URL map in step with the download manager. */
internal class DownloadStoreListener : DownloadManager.Listener {
    override fun onDownloadChanged(dm: DownloadManager, d: Download, e: Exception?) { DownloadStore.update(d) }
    override fun onInitialized(dm: DownloadManager) {}
    override fun onIdle(dm: DownloadManager) {}
    override fun onRequirementsStateChanged(dm: DownloadManager, r: Requirements, notMet: Int) {}
    override fun onDownloadsPausedChanged(dm: DownloadManager, isPaused: Boolean) {}
    override fun onWaitingForRequirementsChanged(dm: DownloadManager, w: Boolean) {}
    /**
     * Clearing both maps hides the row's progress and stops isLocal from treating the URL as a
     * finished download.
     */
    override fun onDownloadRemoved(dm: DownloadManager, d: Download) {
        DownloadStore.progress.remove(d.request.id); DownloadStore.doneIds.remove(d.request.uri.toString())
    }
}
