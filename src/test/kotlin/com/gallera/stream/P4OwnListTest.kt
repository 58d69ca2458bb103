package com.gallera.stream

import android.view.KeyEvent
import androidx.media3.common.C
import androidx.media3.common.Player
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * On an own M3U (`own.m3u`): channels and a film with German and French subtitles, two channels
 * and two film lines of one stream URL, Copper Sky (1987) in two versions (one in 4K) beside a different Copper Sky (2021).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application::class, qualifiers = "w1920dp-h1080dp")
class P4OwnListTest {
    @Test fun sharedUrlsSubtitlesPerTitleReminderAfterZapAndTheFilmsOwnSources() {
        val app = RuntimeEnvironment.getApplication()
        val a = ScreenUi.shellWithPanel(app, "own")                      // Home's New movies holds Tide Pool's two lines
        LiveMemory.INSTANCE.setSel(app, "Sea")                            // the Live TV tab opens on the last category
        fun ch(t: String) = PlaylistStore.channels.first { it.title == t }
        fun uri() = P4Shell.player(a)?.currentMediaItem?.localConfiguration?.uri?.toString()
        fun subs() = P4Shell.player(a)!!.currentTracks.groups.filter { it.type == C.TRACK_TYPE_TEXT && it.isSelected }.map { it.mediaTrackGroup.getFormat(0).language }
        fun press(code: Int) = P4Shell.press(a, code)
        fun leave() = repeat(5) { if (P4Shell.player(a) != null) press(KeyEvent.KEYCODE_BACK) }
        // Live TV lists Gull and Gull Backup (one stream URL, so one id); OK on the second plays it.
        ScreenUi.click(a, "Live TV")
        assertTrue(P4Shell.drawUntil(a, "Gull Backup").containsAll(listOf("Orca", "Gull", "Gull Backup")))
        P4Shell.open(a, "Live TV", "Gull Backup")
        assertEquals(ch("Gull").url to "Gull Backup", uri() to RemoteHub.nowTitle)
        press(KeyEvent.KEYCODE_DPAD_RIGHT)                                // the player's guide lists both lines too
        assertTrue(("Gull Backup" to "No programme information") in ScreenUi.shown(a).zipWithNext())
        leave()
        // Orca, OK, OK: audio & subtitles, French picked. CH+ to Pelican, which has nothing remembered: no French there.
        P4Shell.open(a, "Live TV", "Orca")
        press(KeyEvent.KEYCODE_DPAD_CENTER); press(KeyEvent.KEYCODE_DPAD_CENTER)
        P4Shell.tap(a, "Français")
        assertTrue(P4Shell.until { subs() == listOf("fr") })
        press(KeyEvent.KEYCODE_CHANNEL_UP)
        assertTrue(P4Shell.until { uri() == ch("Pelican").url && P4Shell.player(a)!!.playbackState == Player.STATE_READY })
        assertEquals(emptyList<String>(), subs())
        // The in-app card of a reminder on Orca shows over Pelican; Watch plays Orca.
        val now = System.currentTimeMillis() / 1000
        Reminders.toggle(app, Reminder(ch("Orca").id, "Orca", "Whale Song", now + 60, now + 1800))
        ScreenUi.see(a, "Watch", 60); ScreenUi.click(a, "Watch")
        assertTrue(P4Shell.until { uri() == ch("Orca").url })
        leave()
        // OK on Copper Sky (1987) plays it over its page; the film's first subtitle pick, German, stays on (the profile's are off).
        ScreenUi.click(a, "Movies"); P4Shell.drawUntil(a, "Copper Sky")
        P4Shell.card(a, "Copper Sky")
        assertTrue(P4Shell.until { P4Shell.player(a)?.playbackState == Player.STATE_READY })
        press(KeyEvent.KEYCODE_MENU); press(KeyEvent.KEYCODE_DPAD_CENTER)
        P4Shell.tap(a, "Deutsch")
        assertTrue(P4Shell.until { subs() == listOf("de") })
        assertFalse(C.TRACK_TYPE_TEXT in P4Shell.player(a)!!.trackSelectionParameters.disabledTrackTypes)
        // Back on its page, the film's own two versions are its sources, not Copper Sky (2021).
        leave()
        val page = P4Shell.drawUntil(a, "2 sources")
        assertTrue(page.toString(), "1987" in page.joinToString() && "2 sources · switches automatically if one fails" in page)
        // Its 4K version picked as the source plays (above this 1080p device's cap) and stays picked on the page.
        P4Shell.tap(a, "Source: Automatic"); P4Shell.tap(a, "4K · Movies"); P4Shell.tap(a, "Play")
        val uhd = PlaylistStore.channels.first { it.quality == "4K" }.url
        P4Shell.until { uri() == uhd }; assertEquals(uhd, uri())
        leave()
        P4Shell.drawUntil(a, "Source: ").let { assertTrue(it.toString(), "Source: 4K · Movies" in it) }
    }
}
