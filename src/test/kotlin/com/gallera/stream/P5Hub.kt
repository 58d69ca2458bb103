package com.gallera.stream

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Sports hub in the shell: its league, team and player pages are dialogs over the window. */
object P5Hub {
    /** The shell with the stub panel loaded, ESPN's host reaching the stub through the app's DNS setting, then sidebar "Sports" and OK on each of [path] once it shows. */
    fun open(vararg path: String): Activity = ScreenUi.shellWithDns(RuntimeEnvironment.getApplication()).also { a ->
        ScreenUi.click(a, "Sports")
        for (t in path) { see(a, t); ScreenUi.click(a, t) }
    }

    /** The shell on the stubs started on [data] with the site's home feed off (discovery then reads the dashboard, whose guide carries the events). */
    fun dashboardHome(data: java.nio.file.Path): Activity {
        val app = RuntimeEnvironment.getApplication()
        edit(data, "backend/config.json", "\"home_feed\": true", "\"home_feed\": false")
        val s = stubs.Stubs.start(data).also { it.trustStubCa() }
        AppDns.set(app, s.dnsServer()); AppDns.init(app)
        SiteConfig.initInstall(app)
        runBlocking { SiteConfig.fetch() }.getOrThrow()
        // Daily Picks and This Day in Film would each hold four of the panel's six movies, leaving "New movies" (which the shell helper waits for) too short.
        Profiles.init(app); HomeLayout.init(app)
        listOf("daily_picks", "filmday").forEach { HomeLayout.setShown(app, it, false) }
        return ScreenUi.shellWithPanel(app)
    }

    @Suppress("UNCHECKED_CAST")
    private fun views(a: Activity): List<View> {
        val wmg = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        return (wmg.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(wmg) as List<View>).toList()
    }

    /** Idles and lays out every window (lazy lists compose items only when measured) until [want] shows; puts off the stub's update offer. */
    fun see(a: Activity, want: String, secs: Int = 60, part: Boolean = false): List<String> {
        val until = System.currentTimeMillis() + secs * 1000L
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            views(a).forEach { v ->
                v.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY))
                v.layout(0, 0, 1920, 1080); AppStart.composeRoot(v)?.measureAndLayoutForTest()
            }
            val t = ScreenUi.roots(a).flatMap { ScreenUi.texts(it) }
            if ("Update available" in t) ScreenUi.click(a, "Later")
            if (want in t || part && t.any { want in it } || System.currentTimeMillis() > until) return t
            Thread.sleep(50)
        }
    }

    /** What the topmost dialog (the last window opened) shows, once it shows [want]: pages under it may show the same texts. */
    fun top(a: Activity, want: String, secs: Int = 60): List<String> {
        val until = System.currentTimeMillis() + secs * 1000L
        while (true) {
            val t = ScreenUi.roots(a).drop(1).lastOrNull()?.let { ScreenUi.texts(it) }.orEmpty()
            if (want in t || System.currentTimeMillis() > until) return t
            see(a, want, 1)
        }
    }

    /** Scrolls the fullest list that shows [inList] down until [want] shows (lazy lists compose only the items in view); what all windows show. */
    fun scrollTo(a: Activity, inList: String, want: String): List<String> {
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
        repeat(8) {
            see(a, want, 2).let { if (want in it) return it }
            ScreenUi.roots(a).flatMap { nodes(it) }
                .filter { n -> n.config.getOrNull(SemanticsActions.ScrollBy) != null && inList in ScreenUi.texts(n) }
                .maxByOrNull { ScreenUi.texts(it).size }?.config?.get(SemanticsActions.ScrollBy)?.action?.invoke(0f, 1500f)
        }
        return see(a, want)
    }

    /** A copy of the stub data (start the stubs on it before [open]: they start once per JVM). */
    fun data(): java.nio.file.Path {
        val src = java.nio.file.Path.of("stubs/data")
        val data = java.nio.file.Files.createTempDirectory("stubs-p5")
        java.nio.file.Files.walk(src).forEach { p ->
            val d = data.resolve(src.relativize(p).toString())
            if (java.nio.file.Files.isDirectory(p)) java.nio.file.Files.createDirectories(d) else java.nio.file.Files.copy(p, d)
        }
        return data
    }

    /** [data] with the live games (Arsenal's on ESPN and the backend's sports feed, Villa's on ESPN) kicked off a minute ago, so they are on today's scoreboard at any hour (at -30 min they fall on yesterday's just after midnight). */
    fun today(): java.nio.file.Path = data().also { d ->
        for (f in listOf("espn/leagues.json", "backend/sports_feed.json")) edit(d, f, "\"start\": \"@now-1800\"", "\"start\": \"@now-60\"")
    }

    /** Replaces [from] by [to] in the stub data file [file] (the stubs read their files on every request). */
    fun edit(data: java.nio.file.Path, file: String, from: String, to: String) {
        val f = data.resolve(file)
        java.nio.file.Files.writeString(f, java.nio.file.Files.readString(f).replace(from, to))
    }

    /** The URL the shell's player took (its PlayerView's current item), once one plays. */
    fun played(a: Activity, secs: Int = 30): String? {
        fun find(v: View): androidx.media3.ui.PlayerView? = v as? androidx.media3.ui.PlayerView
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val until = System.currentTimeMillis() + secs * 1000L
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            views(a).firstNotNullOfOrNull { find(it) }?.player?.currentMediaItem?.localConfiguration?.uri?.let { return it.toString() }
            Thread.sleep(50)
        }
        return null
    }
}
