package com.gallera.stream

import android.app.Activity
import android.os.Looper
import android.view.View
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Sports hub in the shell: its league, team and player pages are dialogs over the window. */
object P5Hub {
    /** The shell with the stub panel loaded, ESPN's host reaching the stub through the app's DNS setting, then sidebar "Sports". */
    fun open(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val s = stubs.Stubs.start(java.nio.file.Path.of("stubs/data")).also { it.trustStubCa() }
        val a = ScreenUi.shellWithPanel(app)
        // Set after Home's rows show: the feed's "Live Sports" row would push them below the window.
        AppDns.set(app, s.dnsServer()); AppDns.init(app)
        ScreenUi.click(a, "Sports")
        return a
    }

    @Suppress("UNCHECKED_CAST")
    private fun views(a: Activity): List<View> {
        val wmg = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        return (wmg.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(wmg) as List<View>).toList()
    }

    /** Idles and lays out every window (lazy lists compose items only when measured) until [want] shows; puts off the stub's update offer. */
    fun see(a: Activity, want: String, secs: Int = 60): List<String> {
        val until = System.currentTimeMillis() + secs * 1000L
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            views(a).forEach { v ->
                v.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY))
                v.layout(0, 0, 1920, 1080); AppStart.composeRoot(v)?.measureAndLayoutForTest()
            }
            val t = ScreenUi.roots(a).flatMap { ScreenUi.texts(it) }
            if ("Update available" in t) ScreenUi.click(a, "Later")
            if (want in t || System.currentTimeMillis() > until) return t
            Thread.sleep(50)
        }
    }
}
