package com.gallera.stream

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import java.nio.file.Path
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.Stubs

/** J40 automatic genres: the background Classifier over a loaded catalogue, TMDB through the app's DNS setting. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w960dp-h2400dp")
class P3MetaTest {
    private val ctx get() = RuntimeEnvironment.getApplication()

    /** The panel's catalogue, with the TMDB key pasted as the user would (Config keeps letters and digits). */
    private fun loadPanel(): List<Item> {
        // Started inside the test's sandbox: the HTTPS front's TLS set-up fails from @BeforeClass.
        val stubs = Stubs.start(Path.of("stubs/data")).also { it.trustStubCa() }
        AppDns.set(ctx, stubs.dnsServer()); AppDns.init(ctx)
        com.gallera.stream.Config.save(ctx, " stub-tmdb-key\n", "")
        val url = PlaylistStore.xtreamUrl(stubs.panelUrl(), "demo", "demo123")!!
        PlaylistStore.preferXtreamApi(ctx, url)
        assertTrue(runBlocking { PlaylistStore.load(ctx, url, true) })
        return PlaylistStore.channels
    }

    /** J40: the background Classifier the shell starts after a load fetches each title's metadata
     *  from TMDB; the automatic genre groups come from it. */
    @Test
    fun classifierFillsMetadataAndGenres() {
        val all = loadPanel()
        Classifier.restart(ctx, all)
        for (i in 0 until 150) { if (Classifier.version > 0 && !Classifier.running) break; Thread.sleep(100) }
        val matrix = all.first { it.title == "The Matrix" }
        val meta = MetaRepo.cached(matrix)!!
        assertEquals(603, meta.tmdbId)
        val groups = galleraGroups(all.filter { it.kind == Kind.MOVIE })
        assertTrue(groups.toString(), groups.values.any { matrix in it })
    }
}
