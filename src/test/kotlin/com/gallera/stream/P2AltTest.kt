package com.gallera.stream

import android.view.KeyEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.Stubs

/** Alternatives: from the start through Live TV into the player; its Quality panel lists the channel's same-name variant, which plays. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application::class, qualifiers = "w1920dp-h1080dp")
class P2AltTest {
    @Test
    fun liveChannelSwitchesToItsFullHdVariant() {
        // The stub panel's data with a Full HD variant of Sport One in the Sports category.
        val data = P5Hub.data()
        P5Hub.edit(data, "panel/panel.json", "\n  ],\n  \"vod_categories\"",
            ",\n    {\"stream_id\": 204, \"num\": 7, \"name\": \"Sport One FHD\", \"category_id\": \"2\", \"epg_channel_id\": \"sportone.uk\", \"tv_archive\": 0, \"tv_archive_duration\": 0, \"media\": \"ts\"}\n  ],\n  \"vod_categories\"")
        Stubs.start(data)
        val app = RuntimeEnvironment.getApplication()
        val a = ScreenUi.shellWithPanel(app)
        fun press(code: Int) = P4Shell.press(a, code)
        fun tap(text: String) = P4Shell.tap(a, text)
        val one = PlaylistStore.channels.first { it.kind == Kind.LIVE && it.title == "Sport One" }
        val fhd = PlaylistStore.channels.first { it.kind == Kind.LIVE && it.title == "Sport One FHD" }
        // Live TV, OK on Sport One: it plays; OK, → →, OK: the player menu; its Quality lists both variants, best first.
        val p = P4Shell.open(a, "Live TV", one.title)
        fun uri() = p.currentMediaItem!!.localConfiguration!!.uri.toString()
        assertEquals(one.url, uri())
        press(KeyEvent.KEYCODE_DPAD_CENTER); repeat(2) { press(KeyEvent.KEYCODE_DPAD_RIGHT) }; press(KeyEvent.KEYCODE_DPAD_CENTER)
        tap("Quality")
        val shown = P4Shell.drawUntil(a, "Full HD")
        val labels = listOf("Full HD  ·  Sport One FHD", "Default  ·  Sport One")
        assertEquals(shown.toString(), labels, shown.filter { it in labels })
        // Picking the Full HD variant plays its URL.
        tap(labels[0])
        assertTrue(uri(), P4Shell.until { uri() == fhd.url })
    }
}
