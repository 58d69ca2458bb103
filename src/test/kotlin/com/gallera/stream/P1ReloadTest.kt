package com.gallera.stream

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardOpenOption
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.Stubs

/** From the shell, alone in its class (a whole-shell test leaves Compose's dispatcher to the next test of its class): every reload brings the server's new group. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp")
class P1ReloadTest {
    /** Home's "Reload playlist" on a saved list that showed nothing, Settings > Playlists "Reload active playlist", the dialog's "Reload" on the main list (failing while the server lacks the list, then again) and on a list shown additionally, which then made main shows what that reload brought; a failed reload's line and retry stay with their list. */
    @Test fun eachReloadShowsTheGroupAddedOnTheServer() {
        val app = RuntimeEnvironment.getApplication()
        val s = Stubs.start(Path.of("stubs/data"))
        val file = s.dataDir().resolve("panel/orchard.m3u")
        // Two saved lists of one server file, none loaded yet: the .m3u8 shown additionally beside the main .m3u.
        val other = s.panelUrl() + "/playlist/orchard.m3u8"
        val main = s.panelUrl() + "/playlist/orchard.m3u"
        PlaylistStore.adopt(app, other); PlaylistStore.setShown(app, 0, true); PlaylistStore.adopt(app, main)
        Profiles.init(app); SidebarPrefs.set(app, newLabels = true)
        // The device is online (Robolectric's default network lacks internet): a failed load is the server's, and says so.
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        try {
            val a = Robolectric.buildActivity(TestHost::class.java).setup().get()
            fun add(group: String, id: Int) = Files.writeString(file, "#EXTINF:-1 group-title=\"$group\",$group One\n{panel}/live/demo/demo123/$id.ts\n", StandardOpenOption.APPEND)
            fun shows(group: String) {
                repeat(300) { if (PlaylistStore.channels.none { it.group == group }) { ScreenUi.settle(a, 200); Thread.sleep(100) } }
                assertTrue(group, PlaylistStore.channels.any { it.group == group })
            }
            // The start's load finds no file on the server: Home offers the reload, which finds it there.
            repeat(300) { if (PlaylistStore.refreshError == null) { ScreenUi.settle(a, 200); Thread.sleep(100) } }
            ScreenUi.see(a, "Reload playlist")
            Files.copy(s.dataDir().resolve("panel/demo.m3u"), file)
            ScreenUi.click(a, "Reload playlist")
            shows("News")
            add("Orchard Late", 901)
            P1Ui.click(a, "Settings")
            P1Ui.click(a, "Playlists")
            P1Ui.click(a, "Reload active playlist")
            shows("Orchard Late")
            // The server loses the list: the dialog's Reload fails, the shell's slim line says why and the old items stay; the next good load takes it away.
            val lost = "Playlist not found (404). Check the address."
            val kept = Files.readString(file); Files.delete(file)
            P1Ui.click(a, PlaylistStore.displayName(main))
            ScreenUi.click(a, "Reload")
            ScreenUi.see(a, lost)
            assertTrue(PlaylistStore.channels.any { it.group == "Orchard Late" })
            Files.writeString(file, kept)
            add("Orchard Dawn", 902)
            P1Ui.click(a, PlaylistStore.displayName(main))
            ScreenUi.click(a, "Reload")
            shows("Orchard Dawn")
            repeat(100) { if (lost in ScreenUi.shown(a)) { ScreenUi.settle(a, 200); Thread.sleep(100) } }
            assertFalse(lost in ScreenUi.shown(a))
            // The other list is refreshed in the background and merged in again; the main list stays.
            add("Orchard Noon", 903)
            P1Ui.click(a, PlaylistStore.displayName(other))
            ScreenUi.click(a, "Reload")
            shows("Orchard Noon")
            assertEquals(main, PlaylistStore.shownUrl)
            ScreenUi.click(a, "Live TV")
            ScreenUi.see(a, "Orchard Noon")
            // Made main after its saved copy was refreshed, the other list shows that copy, not the one kept from its last showing.
            P1Ui.click(a, "Settings")
            P1Ui.click(a, "Playlists")
            P1Ui.makeMain(a, other); P1Ui.makeMain(a, main)
            add("Orchard Dusk", 904)
            P1Ui.click(a, PlaylistStore.displayName(other))
            ScreenUi.click(a, "Reload")
            shows("Orchard Dusk")
            P1Ui.makeMain(a, other)
            shows("Orchard Dusk")
            // The line belongs to the list it failed on: the list made main drops it, and the retry the failed load scheduled does not load the list left over it.
            Files.delete(file)
            P1Ui.click(a, PlaylistStore.displayName(other)); ScreenUi.click(a, "Reload"); ScreenUi.see(a, lost)
            P1Ui.makeMain(a, main)
            repeat(100) { if (lost in ScreenUi.shown(a)) { ScreenUi.settle(a, 200); Thread.sleep(100) } }
            assertFalse(lost in ScreenUi.shown(a))
            P1Ui.click(a, PlaylistStore.displayName(main)); ScreenUi.click(a, "Reload"); ScreenUi.see(a, lost)
            Files.writeString(file, kept)
            runBlocking { scheduleCatalogRetry(0L, app, other) }
            assertEquals(main, PlaylistStore.shownUrl)
        } finally { Files.deleteIfExists(file) }
    }
}
