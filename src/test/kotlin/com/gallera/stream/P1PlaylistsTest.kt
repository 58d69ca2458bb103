/*
 * Drives PlaylistStore and its helpers against the stub panel, Stalker portal and M3U files from
 * Stubs, with a plain Application as the context. Tests start loads through the suspending
 * PlaylistStore.load inside runBlocking. They then read the store's shared fields (channels,
 * lists, savedUrl, pending, error) to judge the outcome. The add-screen tests instead run the
 * screen's submit lambda on an IO scope and wait on a latch or read back the state holders it
 * writes. Failover, refresh scheduling and catalogue filters are checked through HostFailover,
 * WorkManager, IgnoredGroups and PlaylistMode.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.Stubs

/** Sources through PlaylistStore against the stub panel and portal. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class P1PlaylistsTest {
    companion object {
        lateinit var stubs: Stubs

        @BeforeClass @JvmStatic
        fun start() {
            stubs = Stubs.start(Path.of("stubs/data")).also { it.trustStubCa() }
        }
    }

    private val ctx: Context = RuntimeEnvironment.getApplication()

    @Test
    fun m3uLinkLoadsSavesAndCaches() = runBlocking {
        val url = stubs.playlistUrl()
        assertTrue(PlaylistStore.load(ctx, url, true))
        assertEquals(url, PlaylistStore.savedUrl(ctx))
        assertTrue(PlaylistStore.channels.any { it.kind == Kind.LIVE })
        // A successful load leaves no pending record; after the wrong-password load below, the
        // record stays with state FAILED.
        assertNull(PlaylistStore.pending(ctx))
        // The parsed cache restores the same catalogue without the network.
        val cached = PlaylistStore.readCache(ctx, url, emptySet())
        // The cache is read back with an empty set as its second argument, and its item count must
        // equal primaryItems from the load just made.
        assertEquals(PlaylistStore.primaryItems.size, cached?.items?.size)
    }

    @Test
    fun xtreamLoginThroughApiGivesLiveMoviesAndSeries() = runBlocking {
        val url = PlaylistStore.xtreamUrl(stubs.panelUrl(), "demo", "demo123")!!
        // preferXtreamApi is set before load, so this URL is loaded through the panel's API. The
        // test then expects exactly the three kinds live, movie and series.
        PlaylistStore.preferXtreamApi(ctx, url)
        assertTrue(PlaylistStore.load(ctx, url, true))
        val kinds = PlaylistStore.channels.map { it.kind }.toSet()
        assertEquals(setOf(Kind.LIVE, Kind.MOVIE, Kind.SERIES), kinds)
        // For an Xtream source with no extra guides, epgFor yields exactly one guide URL, built on
        // xmltv.php.
        assertTrue(PlaylistStore.epgFor(url, emptyList()).single().contains("/xmltv.php?"))
        // A series comes as a stub; opening it fetches its episodes from the panel.
        val show = PlaylistStore.channels.first { it.kind == Kind.SERIES && LazySeries.isStub(it) }
        assertTrue(LazySeries.load(ctx, show)!!.episodes.size > 1)
    }

    @Test
    fun stalkerPortalLoadsChannelsAndResolvesALink() = runBlocking {
        // The portal address and the stub MAC are encoded into one string, which load takes as its
        // URL.
        val url = StalkerLogic.Source(stubs.stalkerPortalUrl(), Stubs.STALKER_MAC).encode()
        assertTrue(PlaylistStore.load(ctx, url, true))
        val live = PlaylistStore.channels.first { it.kind == Kind.LIVE }
        // Live items hold a portal item reference, not a playable link. StalkerApi.resolve turns
        // it into an http link, and lastDetail serves as the failure message when resolve returns
        // null.
        assertTrue(StalkerLogic.isItem(live.url))
        val link = StalkerApi.resolve(ctx, live.url)
        assertNotNull(StalkerApi.lastDetail, link)
        assertTrue(link!!.startsWith("http://"))
        val show = PlaylistStore.channels.first { it.kind == Kind.SERIES }
        assertTrue(StalkerApi.lastSeriesDetail, LazySeries.load(ctx, show)!!.episodes.isNotEmpty())
    }

    @Test
    fun wrongPasswordShowsAccessDeniedAndKeepsNothing() = runBlocking {
        val url = PlaylistStore.xtreamUrl(stubs.panelUrl(), "demo", "wrong")!!
        assertFalse(PlaylistStore.load(ctx, url, true))
        // Either field may carry the message, so the first non-null one is checked.
        assertTrue((PlaylistStore.error ?: PlaylistStore.refreshError)!!.startsWith("Access denied"))
        assertEquals(LoadLogic.FAILED, PlaylistStore.pending(ctx)?.state)
    }

    @Test
    fun backupServerTakesOverWhenTheMainHostIsDown() = runBlocking {
        val dead = "http://127.0.0.1:9/playlist/demo.m3u"
        // The main URL points at a local port where no stub listens. The stub panel is its only
        // backup, so a true result means the backup served the playlist.
        PlaylistStore.setBackups(ctx, dead, listOf(stubs.panelUrl()))
        assertTrue(PlaylistStore.load(ctx, dead, true))
        assertTrue(PlaylistStore.channels.isNotEmpty())
    }

    @Test
    fun aMainServerAnsweringNotFoundHandsTheRequestToTheBackup() {
        val main = stubs.panelUrl() + "/old"
        // The main base and the real panel form one failover group. The request to "/old" must end
        // with 200, which it can only do if the failover hands it to the second base.
        HostFailover.INSTANCE.setGroups(listOf(listOf(main, stubs.panelUrl())))
        try {
            Net.base.newCall(okhttp3.Request.Builder().url("$main/playlist/demo.m3u").build()).execute().use {
                assertEquals(200, it.code)
            }
        } finally {
            // Groups are emptied again so requests made after this test are not rerouted.
            HostFailover.INSTANCE.setGroups(emptyList<List<String>>())
        }
    }

    /** The add screen's fields, in the order AddPlaylistScreenLambda32 hands them to onSubmit. */
    private fun submit(mode: Int, m3u: String, portal: String, mac: String, name: String, onDone: () -> Unit) =
        listOf<Any?>(mode, m3u, "", "", "", portal, mac, StalkerModelLogic.DEFAULT, false, null, name, false, 0)
            .map { mutableStateOf(it) }.let { s ->
                AddPlaylistScreenLambda32(SnapshotStateList<String>(), ctx, CoroutineScope(Dispatchers.IO), s[0], s[1], s[2], s[3],
                    s[4], s[5], s[6], s[7], s[8], s[9], s[10], s[11], s[12], onDone, 0).invoke()
                // The state holders are returned so tests can read what the lambda wrote back. For
                // example, s[9] receives the refusal text and s[8] stays false.
                s
            }

    @Test
    fun addScreenSubmitLoadsTheTypedLinkUnderItsName() {
        val done = CountDownLatch(1)
        // Mode 0 submits a typed M3U link. The lambda works on the IO scope, so onDone counting
        // the latch down is the signal to check, with up to 60 seconds allowed.
        submit(0, stubs.playlistUrl(), "", "", "Stub list") { done.countDown() }
        assertTrue(done.await(60, TimeUnit.SECONDS))
        assertEquals(stubs.playlistUrl(), PlaylistStore.savedUrl(ctx))
        assertEquals("Stub list", PlaylistStore.lists[PlaylistStore.active].name)
    }

    @Test
    fun addScreenRefusesAPortalWithoutAValidMac() {
        // Mode 2 is the portal form. "00:1A:79" has only three octets, so the submit is refused
        // with the incomplete-input text.
        val s = submit(2, "", stubs.stalkerPortalUrl(), "00:1A:79", "") { }
        assertTrue((s[9].value as String).startsWith("Incomplete: portal address and MAC"))
        assertEquals(false, s[8].value)
    }

    @Test
    fun switchingBackShowsTheFirstPlaylistFromItsCacheAndRemoveKeepsTheOther() = runBlocking {
        val m3u = stubs.playlistUrl()
        val xt = stubs.m3uPlusUrl()
        assertTrue(PlaylistStore.load(ctx, m3u, true))
        val first = PlaylistStore.primaryItems.size
        assertTrue(PlaylistStore.load(ctx, xt, true))
        val i = PlaylistStore.lists.indexOfFirst { it.url == m3u }
        PlaylistStore.switchTo(ctx, i)
        assertEquals(m3u, PlaylistStore.shownUrl)
        // Switching back shows the first list with the same count its load gave, taken from its
        // cache rather than a new fetch.
        assertEquals(first, PlaylistStore.channels.size)
        PlaylistStore.remove(ctx, i)
        // Removing the shown list leaves only the other one, and the saved URL moves to it.
        assertEquals(listOf(xt), PlaylistStore.allUrls(ctx))
        assertEquals(xt, PlaylistStore.savedUrl(ctx))
    }

    @Test
    fun demoModeShowsTheSampleCatalogueOnlyWithoutPlaylists() {
        // Indices are removed from highest to lowest, so each removal leaves the lower indices
        // still pointing at their lists.
        PlaylistStore.allUrls(ctx).indices.reversed().forEach { PlaylistStore.remove(ctx, it) }
        DemoMode.enter()
        assertTrue(DemoMode.active)
        assertEquals(48, PlaylistStore.channels.size)
        DemoMode.exit()
        // With no playlists stored, leaving demo mode leaves the catalogue empty.
        assertTrue(PlaylistStore.channels.isEmpty())
    }

    @Test
    fun importedFileLoadsFromTheImportsFolder() = runBlocking {
        val f = java.io.File(java.io.File(ctx.filesDir, "imports").apply { mkdirs() }, "mine.m3u")
        f.writeText("#EXTM3U\n#EXTINF:-1 group-title=\"News\",Local One\nhttp://127.0.0.1:9/live/a/b/1.ts\n")
        assertTrue(PlaylistStore.load(ctx, "file://" + f.path, true))
        assertEquals(listOf("Local One"), PlaylistStore.channels.map { it.title })
    }

    @Test
    fun aPlaylistShownAdditionallyIsMergedAsASecondSource() = runBlocking {
        assertTrue(PlaylistStore.load(ctx, stubs.playlistUrl(), true))
        assertTrue(PlaylistStore.load(ctx, stubs.m3uPlusUrl(), true))
        val extra = PlaylistStore.lists.indexOfFirst { it.url == stubs.playlistUrl() }
        PlaylistStore.setShown(ctx, extra, true)
        // The list marked shown is merged with the active one, giving two source names and
        // channels from both source 0 and source 1.
        assertTrue(PlaylistStore.applyMulti(ctx))
        assertEquals(2, PlaylistStore.sourceNames.size)
        assertTrue(PlaylistStore.channels.any { PlaylistStore.inSource(it, 1) })
        assertTrue(PlaylistStore.channels.any { PlaylistStore.inSource(it, 0) })
    }

    /** A playlist with its own plan schedules "playlist_update"; a due other playlist is refreshed once. */
    @Test
    fun ownRefreshPlanSchedulesTheWorkAndRefreshesTheOtherPlaylistOnce() = runBlocking {
        // The executor runs each task at once on the calling thread, so the enqueued work is
        // visible to the query below without waiting.
        androidx.work.WorkManager.initialize(ctx, androidx.work.Configuration.Builder().setExecutor { it.run() }.build())
        val other = stubs.m3uPlusUrl()
        // Mode 1 with intervalH 6 gives the other playlist its own six-hour plan.
        PlaylistRefresh.INSTANCE.set(ctx, other, PlaylistRefreshLogic.Spec(mode = 1, intervalH = 6))
        assertTrue(PlaylistStore.load(ctx, other, true))
        assertTrue(PlaylistStore.load(ctx, stubs.playlistUrl(), true))
        val work = androidx.work.WorkManager.getInstance(ctx).getWorkInfosForUniqueWork("playlist_update").get()
        assertEquals(androidx.work.WorkInfo.State.ENQUEUED, work.single().state)
        PlaylistStore.cacheFile(ctx, other).delete()
        PlaylistStore.refreshOthersDue(ctx)
        // Its cache was deleted just before, so a file here proves refreshOthersDue fetched the
        // due playlist again.
        assertTrue(PlaylistStore.cacheFile(ctx, other).exists())
        assertTrue(PlaylistRefresh.INSTANCE.lastFor(ctx, other) > 0)
        // Marked as refreshed: not due again within its six hours.
        PlaylistStore.cacheFile(ctx, other).delete()
        PlaylistStore.refreshOthersDue(ctx)
        assertFalse(PlaylistStore.cacheFile(ctx, other).exists())
    }

    /** "Live TV only" and an ignored movie group filter the catalogue on screen. */
    @Test
    fun contentModeAndIgnoredGroupsFilterTheCatalogue() = runBlocking {
        val url = PlaylistStore.xtreamUrl(stubs.panelUrl(), "demo", "demo123")!!
        PlaylistStore.preferXtreamApi(ctx, url)
        assertTrue(PlaylistStore.load(ctx, url, true))
        val group = PlaylistStore.channels.first { it.kind == Kind.MOVIE }.group
        IgnoredGroups.init(ctx)
        IgnoredGroups.set(ctx, IgnoredGroups.groupKey(Kind.MOVIE, group), true)
        // Ignoring the group filters the shown channels right away, without a new load.
        assertTrue(PlaylistStore.channels.none { it.kind == Kind.MOVIE && it.group == group })
        // The ignore is cleared so that only the content mode filters the next check.
        IgnoredGroups.clear(ctx)
        PlaylistMode.INSTANCE.set(ctx, url, PlaylistMode.LIVE_ONLY)
        PlaylistStore.applyMode(ctx)
        assertEquals(setOf(Kind.LIVE), PlaylistStore.channels.map { it.kind }.toSet())
        // The mode goes back to ALL so later loads of this URL are not limited to live channels.
        PlaylistMode.INSTANCE.set(ctx, url, PlaylistMode.ALL)
    }
}
