package com.gallera.stream

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.Stubs

/** Screen helpers the job tests share: the window's semantics and texts, clicks, waits, the stub panel's catalogue. */
object ScreenUi {
    fun root(a: Activity): SemanticsNode = AppStart.composeRoot(a.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode

    fun texts(n: SemanticsNode): List<String> =
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.children.flatMap { texts(it) }

    /** The activity's window, then the open popups' windows. */
    @Suppress("UNCHECKED_CAST")
    fun roots(a: Activity): List<SemanticsNode> {
        val wmg = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = wmg.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(wmg) as List<View>
        return listOf(root(a)) + views.toList().filter { it !== a.window.decorView }
            .mapNotNull { AppStart.composeRoot(it)?.semanticsOwner?.unmergedRootSemanticsNode }
    }

    /** Clicks the last clickable (in a popup: the popup's) that shows [text]; with [innermost], the last that holds no other such clickable. */
    fun click(a: Activity, text: String, innermost: Boolean = false) {
        fun hits(n: SemanticsNode): List<SemanticsNode> = n.children.flatMap { hits(it) } +
            listOfNotNull(n.takeIf { it.config.getOrNull(SemanticsActions.OnClick) != null && texts(it).contains(text) })
        roots(a).flatMap { hits(it) }.filter { n -> !innermost || n.children.none { texts(it).contains(text) && hits(it).isNotEmpty() } }
            .last().config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Long OK on the last clickable that shows [text]. */
    fun longClick(a: Activity, text: String) {
        fun hits(n: SemanticsNode): List<SemanticsNode> = n.children.flatMap { hits(it) } +
            listOfNotNull(n.takeIf { it.config.getOrNull(SemanticsActions.OnLongClick) != null && texts(it).contains(text) })
        roots(a).flatMap { hits(it) }.last().config[SemanticsActions.OnLongClick].action!!.invoke()
    }

    /** OK on the first clickable that holds all [texts]: a settings page's entry stands before the sidebar's label. */
    fun ok(a: Activity, vararg texts: String) {
        fun hit(n: SemanticsNode): SemanticsNode? = n.children.firstNotNullOfOrNull { hit(it) }
            ?: n.takeIf { it.config.getOrNull(SemanticsActions.OnClick) != null && texts(it).containsAll(texts.toList()) }
        hit(root(a))!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    fun show(content: @Composable () -> Unit): ComponentActivity =
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().also { it.setContent(content = content) }

    /** Draws the window, which lays out what came in. */
    fun draw(a: Activity) { val v = a.window.decorView; v.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(v.width, v.height, android.graphics.Bitmap.Config.ARGB_8888))) }

    /** Idles the main looper [ms], draws the window and runs what that queued. */
    fun settle(a: Activity, ms: Long = 800) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); draw(a); shadowOf(Looper.getMainLooper()).idle()
    }

    /** What all windows show. */
    fun shown(a: Activity): List<String> = roots(a).flatMap { texts(it) }

    /** Settles the window until [text] is on it (asserted); what it shows. */
    fun see(a: Activity, text: String, secs: Int = 30): List<String> {
        val until = System.currentTimeMillis() + secs * 1000L
        while (text !in texts(root(a)) && System.currentTimeMillis() < until) { settle(a, 300); Thread.sleep(50) }
        return texts(root(a)).also { assertTrue("$text: $it", text in it) }
    }

    /** Idles the main looper (real background threads keep running) until [want] is on screen. */
    fun waitFor(a: Activity, want: String, secs: Int = 60): List<String> {
        val until = System.currentTimeMillis() + secs * 1000L
        var t = texts(root(a))
        while (want !in t && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); Thread.sleep(100)
            t = texts(root(a))
        }
        return t
    }

    /** The stub panel's catalogue through the app's Xtream load, TMDB reached through the app's DNS setting. */
    fun catalogue(ctx: Context, stubs: Stubs): List<Item> {
        AppDns.set(ctx, stubs.dnsServer()); AppDns.init(ctx)
        Config.save(ctx, "stubtmdbkey", "stubomdbkey")
        val url = PlaylistStore.xtreamUrl(stubs.panelUrl(), "demo", "demo123")!!
        PlaylistStore.preferXtreamApi(ctx, url)
        assertTrue(runBlocking { PlaylistStore.load(ctx, url, true) })
        return PlaylistStore.channels
    }

    /** [shellWithPanel] with the stubs' other hosts (TMDB, OMDb, ESPN, the backend) reached through the app's DNS setting. */
    fun shellWithDns(app: Context): ComponentActivity {
        val s = Stubs.start(java.nio.file.Path.of("stubs/data")).also { it.trustStubCa() }
        val a = shellWithPanel(app)
        // Set after Home's rows show: the feed's "Live Sports" row would push them below the window.
        AppDns.set(app, s.dnsServer()); AppDns.init(app)
        return a
    }

    /** The last shell's lifecycle controller (leaving the app, coming back). */
    lateinit var host: org.robolectric.android.controller.ActivityController<TestHost>

    /** The app's shell in a TestHost behind the check, with the stub panel's playlist (or its M3U [m3u]) loaded and Home's rows shown. */
    fun shellWithPanel(app: Context, m3u: String? = null): ComponentActivity {
        val s = Stubs.start(java.nio.file.Path.of("stubs/data"))
        val url = m3u?.let { s.panelUrl() + "/playlist/$it.m3u" } ?: PlaylistStore.xtreamUrl(s.panelUrl(), "demo", "demo123")!!
        PlaylistStore.preferXtreamApi(app, url)
        assertTrue(runBlocking { PlaylistStore.load(app, url, true) })
        Profiles.init(app); SidebarPrefs.set(app, newLabels = true)
        val a = Robolectric.buildActivity(TestHost::class.java).setup().also { host = it }.get()
        // Drawing the window lays out the rows the background load put in.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            draw(a)
            if ("New movies" in AppStart.texts(a.window.decorView)) return a
            Thread.sleep(200)
        }
        error("Home's rows did not show: " + AppStart.texts(a.window.decorView))
    }
}
