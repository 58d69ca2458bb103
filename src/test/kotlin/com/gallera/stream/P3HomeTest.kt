package com.gallera.stream

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.nio.file.Path
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.Stubs

/** J34: Home fills its rows from the stub panel's catalogue; J35: customising Home through HomeLayout;
 *  J43 library tabs, J44 continue watching, J45 list import from the phone. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w960dp-h2400dp")
class P3HomeTest {
    companion object {
        lateinit var stubs: Stubs

        @BeforeClass @JvmStatic
        fun start() {
            stubs = Stubs.start(Path.of("stubs/data"))
        }
    }

    /** J35: the hero stays first, moves stop at it, and a stored order drops retired rows and
     *  takes the rows it lacks at their default index. */
    @Test
    fun homeLayoutKeepsHeroFirstAndMendsAStoredOrder() {
        val ctx = RuntimeEnvironment.getApplication()
        HomeLayout.reset(ctx)
        HomeLayout.move(ctx, "tiles", -1)
        HomeLayout.move(ctx, "hero", 1)
        assertEquals(listOf("hero", "tiles"), HomeLayout.order.take(2))
        HomeLayout.move(ctx, "resume", -1)
        HomeLayout.setShown(ctx, "events", false)
        assertEquals(listOf("hero", "resume", "tiles"), HomeLayout.order.take(3))
        Profiles.sp(ctx, "gallera_homelayout").edit().putString("order", "whats_hot,mg,tiles").commit()
        HomeLayout.init(ctx)
        assertEquals(listOf("hero", "mg", "resume"), HomeLayout.order.take(3))
        assertEquals(HOME_BLOCKS.size, HomeLayout.order.size)
        assertFalse("whats_hot" in HomeLayout.order)
        assertFalse(HomeLayout.shown("events"))
    }

    private val ctx get() = RuntimeEnvironment.getApplication()

    private fun loadPanel(): List<Item> {
        val url = PlaylistStore.xtreamUrl(stubs.panelUrl(), "demo", "demo123")!!
        PlaylistStore.preferXtreamApi(ctx, url)
        assertTrue(runBlocking { PlaylistStore.load(ctx, url, true) })
        return PlaylistStore.channels
    }

    /** Composes Home on sidebar tab [tab] (as the shell's HomeContent does) and waits for [text]. */
    private fun home(tab: Int, text: String, onResume: (Entry, Item) -> Unit = { _, _ -> }): ComponentActivity {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { HomeScreen(tab, {}, emptyList(), {}, {}, onResume, {}, {}, {}, false) }
        // HomeBuild runs on a real background thread: idle the main looper until its rows land.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (text in AppStart.texts(activity.window.decorView)) break
            Thread.sleep(100)
        }
        return activity
    }

    @Test
    fun homeShowsRowsOfTheLoadedCatalogue() {
        loadPanel()
        val texts = AppStart.texts(home(0, "New movies").window.decorView)
        // The hero shows a catalogue title, the tiles lead to the tabs, and "New movies" is built
        // from the panel's added dates.
        assertTrue(texts.toString(), "Inception" in texts && "Movies" in texts && "New movies" in texts)
    }

    /** J43: My list (tab 8) and History (tab 9) show the viewer's titles, split by kind. */
    @Test
    fun libraryTabsListTheViewersTitles() {
        val all = loadPanel()
        Library.init(ctx); History.init(ctx)
        Library.toggleWatch(ctx, all.first { it.title == "Heat" }.id)
        History.add(ctx, all.first { it.title == "Breaking Bad" }.id)
        val list = AppStart.texts(home(8, "My list · Movies").window.decorView)
        assertTrue(list.toString(), "My list · Movies" in list && "My list · Series" !in list)
        val hist = AppStart.texts(home(9, "Recently watched · Series").window.decorView)
        assertTrue(hist.toString(), "Recently watched · Series" in hist && "Recently watched · Movies" !in hist)
    }

    /** J44: a position saved during playback shows in "Continue watching"; OK there resumes at it. */
    @Test
    fun continueWatchingResumesAtTheSavedPosition() {
        val heat = loadPanel().first { it.title == "Heat" }
        WatchStore.init(ctx)
        WatchStore.save(ctx, Entry(heat.id, heat.title, heat.url, 600_000, 6_000_000, System.currentTimeMillis()))
        var resumed: Pair<Entry, Item>? = null
        val a = home(0, "Continue watching") { e, i -> resumed = e to i }
        assertTrue("Continue watching" in AppStart.texts(a.window.decorView))
        clickEach(a, "Heat") { resumed != null }
        assertEquals(600_000L, resumed!!.first.pos)
        assertEquals(heat.url, WatchStore.target(ctx, resumed!!.second, resumed!!.first).second)
    }

    /** J45: a Trakt watch list posted from the phone to the TV's hub becomes a category group. */
    @Test
    fun phoneListImportBecomesACategory() {
        val all = loadPanel()
        val hub = RemoteHub.start(ctx)!!
        try {
            val c = java.net.URL("http://127.0.0.1:${hub.port}/listimport?code=${hub.code}&name=watchlist.json")
                .openConnection() as java.net.HttpURLConnection
            c.requestMethod = "POST"; c.doOutput = true
            c.outputStream.use { it.write("""[{"movie":{"title":"Gladiator","year":2000}}]""".toByteArray()) }
            assertEquals(200, c.responseCode)
        } finally { RemoteHub.stop() }
        shadowOf(Looper.getMainLooper()).idle()
        val groups = ImportedLists.groups(ctx, Kind.MOVIE, all.associateBy { it.id })
        assertEquals(listOf("Gladiator"), groups["Trakt · Watchlist"]?.map { it.title })
    }

    /** Clicks the clickables holding [text] one by one until [done]. */
    private fun clickEach(a: ComponentActivity, text: String, done: () -> Boolean) {
        fun all(n: SemanticsNode): List<SemanticsNode> =
            (if (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) listOf(n) else emptyList()) +
                n.children.flatMap { all(it) }
        for (node in all(AppStart.composeRoot(a.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)) {
            var n: SemanticsNode? = node
            while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
            n?.config?.get(SemanticsActions.OnClick)?.action?.invoke()
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
        }
    }
}
