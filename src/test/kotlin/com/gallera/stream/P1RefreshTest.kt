package com.gallera.stream

import androidx.startup.InitializationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.gallera.stream.ScreenUi.click
import com.gallera.stream.ScreenUi.settle
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.nio.file.StandardOpenOption
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.Stubs

/** From the app's start: the background playlist refresh WorkManager runs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp")
class P1RefreshTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The unique "playlist_update" work, once the start's Updater.apply (on its own thread) has put it in. */
    private fun work(): WorkInfo {
        repeat(100) { WorkManager.getInstance(app).getWorkInfosForUniqueWork("playlist_update").get().singleOrNull()?.let { return it }; Thread.sleep(100) }
        error("playlist_update was not enqueued")
    }

    /** The start schedules "playlist_update"; two days on, the work runs UpdateWorker, which reloads the playlist: the server's new group shows in Live TV. */
    @Test fun theStartSchedulesTheRefreshAndItsWorkerBringsTheServersNewGroup() {
        // The system creates the manifest's providers at process start (Robolectric leaves that out): androidx.startup's sets WorkManager up.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        assertTrue(WorkManager.isInitialized())
        // WorkManager's test driver takes its place, to run the work.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val s = Stubs.start(Path.of("stubs/data"))
        val list = s.dataDir().resolve("panel/growing.m3u")
        Files.copy(s.dataDir().resolve("panel/demo.m3u"), list, StandardCopyOption.REPLACE_EXISTING)
        try {
            assertTrue(runBlocking { PlaylistStore.load(app, s.panelUrl() + "/playlist/growing.m3u", true) })
            Profiles.init(app); SidebarPrefs.set(app, newLabels = true)
            val a = Robolectric.buildActivity(TestHost::class.java).setup().get()
            val id = work().id
            // The start reloads the never refreshed playlist itself and marks the refresh.
            repeat(300) { if (General.lastRefresh == 0L || PlaylistStore.loading) settle(a, 200) }
            assertTrue(General.lastRefresh > 0)
            Files.writeString(list, "#EXTINF:-1 group-title=\"Late Night\",Night Owl\n{panel}/live/demo/demo123/999.ts\n", StandardOpenOption.APPEND)
            app.getSharedPreferences("gallera_general", 0).edit().putLong("last_refresh", General.lastRefresh - 2 * 86_400_000L).commit()
            WorkManagerTestInitHelper.getTestDriver(app)!!.run { setPeriodDelayMet(id); setAllConstraintsMet(id) }
            click(a, "Live TV")
            ScreenUi.see(a, "Late Night", 60)
        } finally { Files.delete(list) }
    }
}
