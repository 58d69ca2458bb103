package com.gallera.stream

import android.view.KeyEvent
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.Stubs

/** On a film: from the start through Home's billboard into the player; a subtitle found online, the seek step, the other source, the subtitle again when the film opens again. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application::class, qualifiers = "w1920dp-h1080dp")
class P4SubtitleTest {
    @Test
    fun filmFindsASubtitleOnlineAndSwitchesToItsOtherSource() {
        // The stub panel's data with a second source of Inception in the Drama category.
        val data = P5Hub.data()
        P5Hub.edit(data, "panel/panel.json", "\n  ],\n  \"series_categories\"",
            ",\n    {\"stream_id\": 1013, \"name\": \"Inception\", \"year\": \"2010\", \"category_id\": \"11\", \"container_extension\": \"mp4\", \"tmdb\": \"27205\", \"added\": \"@now-7200\"}\n  ],\n  \"series_categories\"")
        Stubs.start(data)
        val app = RuntimeEnvironment.getApplication()
        val a = ScreenUi.shellWithDns(app)
        com.gallera.stream.Config.saveSubs(app, "stub-os-key", "")
        fun press(code: Int) = P4Shell.press(a, code)
        fun tap(text: String) = P4Shell.tap(a, text)
        fun texts() = ScreenUi.shown(a)
        // Home's billboard features Inception; its Play opens the player, the MP4 gets ready and the media pause key holds it
        // (the 2 s clip would end and close the player).
        assertTrue(texts().toString(), "Inception" in texts())
        ScreenUi.click(a, "Play")
        fun ready(): ExoPlayer { assertTrue(P4Shell.until { P4Shell.player(a)?.playbackState == Player.STATE_READY }); press(KeyEvent.KEYCODE_MEDIA_PAUSE); return P4Shell.player(a)!! }
        fun replay() { repeat(5) { if (P4Shell.player(a) != null) press(KeyEvent.KEYCODE_BACK) }; P4Shell.drawUntil(a, "Play"); ScreenUi.click(a, "Play") }
        fun english() = P4Shell.until { P4Shell.player(a)?.currentTracks?.groups.orEmpty().any { it.type == C.TRACK_TYPE_TEXT && it.isSelected && it.mediaTrackGroup.getFormat(0).language == "en" } }
        var p = ready()
        fun uri() = p.currentMediaItem!!.localConfiguration!!.uri.toString()
        val film = PlaylistStore.channels.first { it.url == uri() }
        assertEquals("Inception", film.title)
        // MENU opens the control row, OK on its first button audio & subtitles, then the online search (OpenSubtitles):
        // the English hit is downloaded and attached to the film.
        press(KeyEvent.KEYCODE_MENU); press(KeyEvent.KEYCODE_DPAD_CENTER)
        tap("Search subtitles online")
        tap("English · Inception.2010")
        assertTrue(P4Shell.until { p.currentMediaItem!!.localConfiguration!!.subtitleConfigurations.isNotEmpty() })
        val sub = p.currentMediaItem!!.localConfiguration!!.subtitleConfigurations.single()
        assertEquals("en", sub.language)
        assertTrue(java.io.File(sub.uri.path!!).readText().isNotBlank())
        // The download counts as picked for the film: closed and played again from its page, it shows the subtitle.
        replay(); p = ready()
        assertTrue(english())
        press(KeyEvent.KEYCODE_MENU); press(KeyEvent.KEYCODE_DPAD_CENTER)
        // Audio & subtitles lists the subtitle; the one picked is remembered for the film.
        assertTrue(P4Shell.until { PlayerTracksKt.collectTracks(p, C.TRACK_TYPE_TEXT).isNotEmpty() })
        assertTrue(texts().toString(), "Audio & subtitles" in texts())
        tap(PlayerTracksKt.collectTracks(p, C.TRACK_TYPE_TEXT).first().label)
        assertEquals("en", TrackMemory.get(app, film.id)?.second)
        // MENU, → →, OK: the menu; "Seek step" 30 s.
        press(KeyEvent.KEYCODE_MENU); repeat(2) { press(KeyEvent.KEYCODE_DPAD_RIGHT) }; press(KeyEvent.KEYCODE_DPAD_CENTER)
        tap("Seek step"); tap("30 s")
        assertEquals(30, AppSettings.seekStep)
        // "Quality" lists the film's two sources; the other one plays from the same point.
        val other = PlaylistStore.channels.first { it.title == film.title && it.kind == Kind.MOVIE && it.url != film.url }
        val at = p.currentPosition
        tap("Quality"); tap(Sources.asVariants(listOf(other)).single().label)
        assertEquals(other.url, uri())
        assertTrue("$at > ${p.currentPosition}", p.currentPosition >= at)
        // Closed and played again from its page, the film plays with the subtitle picked for it.
        replay()
        assertTrue(english())
    }
}
