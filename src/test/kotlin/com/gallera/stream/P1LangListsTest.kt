package com.gallera.stream

import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardOpenOption
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.Stubs

/** From the shell, alone in its class (a whole-shell test leaves Compose's dispatcher to the next test of its class): a language shown again comes back in the other lists too. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp")
class P1LangListsTest {
    /** German hidden while three lists load; shown again on the main list, its titles come back in the list shown additionally and in another list made main, also after a new start with German hidden, and a title a Reload brought stays when German is hidden after the window was made anew. */
    @Test fun aLanguageShownAgainComesBackInTheOtherLists() {
        val app = RuntimeEnvironment.getApplication()
        val s = Stubs.start(Path.of("stubs/data"))
        val names = listOf("Lark" to "Eins", "Wren" to "Zwei", "Finch" to "Drei")
        val files = names.mapIndexed { i, (n, de) -> s.dataDir().resolve("panel/${n.lowercase()}.m3u").also { Files.writeString(it,
            "#EXTM3U\n#EXTINF:-1 group-title=\"EN | $n\",$n One\n{panel}/live/demo/demo123/${i}71.ts\n#EXTINF:-1 group-title=\"DE | $n\",$de\n{panel}/live/demo/demo123/${i}72.ts\n") } }
        val (main, other, extra) = names.map { s.panelUrl() + "/playlist/" + it.first.lowercase() + ".m3u" }
        PlaylistStore.adopt(app, other); PlaylistStore.adopt(app, extra); PlaylistStore.setShown(app, 1, true); PlaylistStore.adopt(app, main)
        Profiles.init(app); SidebarPrefs.set(app, newLabels = true); LangFilter.set(app, setOf("de"))
        try {
            var a = Robolectric.buildActivity(TestHost::class.java).setup().get()
            fun shows(title: String) {
                repeat(300) { if (PlaylistStore.channels.none { it.title == title }) { ScreenUi.settle(a, 200); Thread.sleep(100) } }
                assertTrue(title, PlaylistStore.channels.any { it.title == title })
            }
            shows("Finch One")
            P1Ui.click(a, "Settings")
            P1Ui.click(a, "Playlists")
            // The other list loads without German too, then the first is main again.
            P1Ui.makeMain(a, other); shows("Wren One"); P1Ui.makeMain(a, main)
            P1Ui.click(a, LangTagLogic.name("de"))
            shows("Eins"); shows("Drei")
            P1Ui.makeMain(a, other)
            shows("Zwei")
            // Hidden again, a new start (its preread done), shown again: the list stored with German shows it again.
            P1Ui.click(a, LangTagLogic.name("de"))
            repeat(300) { if (PlaylistStore.channels.any { it.title == "Zwei" }) { ScreenUi.settle(a, 200); Thread.sleep(100) } }
            a.windowManager.removeViewImmediate(a.window.decorView)
            PlaylistStore.showDemo(emptyList())
            a = Robolectric.buildActivity(TestHost::class.java).setup().get()
            Thread.getAllStackTraces().keys.filter { it.name == "list-preread" }.forEach { it.join(60_000) }
            shows("Wren One")
            P1Ui.click(a, "Settings"); P1Ui.click(a, "Playlists"); P1Ui.click(a, LangTagLogic.name("de"))
            shows("Zwei")
            // Hidden, the window made anew with the list still held (its preread done), shown, a Reload brings a title, hidden again: the title stays.
            P1Ui.click(a, LangTagLogic.name("de"))
            repeat(300) { if (PlaylistStore.channels.any { it.title == "Zwei" }) { ScreenUi.settle(a, 200); Thread.sleep(100) } }
            a.windowManager.removeViewImmediate(a.window.decorView)
            a = Robolectric.buildActivity(TestHost::class.java).setup().get()
            Thread.getAllStackTraces().keys.filter { it.name == "list-preread" }.forEach { it.join(60_000) }
            P1Ui.click(a, "Settings"); P1Ui.click(a, "Playlists"); P1Ui.click(a, LangTagLogic.name("de"))
            shows("Zwei")
            Files.writeString(files[1], "#EXTINF:-1 group-title=\"EN | Wren\",Wren Late\n{panel}/live/demo/demo123/173.ts\n", StandardOpenOption.APPEND)
            P1Ui.click(a, "Reload active playlist")
            shows("Wren Late")
            P1Ui.click(a, LangTagLogic.name("de"))
            repeat(300) { if (PlaylistStore.channels.any { it.title == "Zwei" }) { ScreenUi.settle(a, 200); Thread.sleep(100) } }
            shows("Wren Late")
        } finally { files.forEach { Files.deleteIfExists(it) } }
    }
}
