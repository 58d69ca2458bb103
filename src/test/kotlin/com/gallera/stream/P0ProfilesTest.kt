package com.gallera.stream

import android.content.Context
import android.content.Intent
import java.nio.file.Path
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

/** P0 behind the check: what's new after an update, Settings > Profiles, the picker at the next launch,
 *  a switch that restarts through RestartActivity and the launch after it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp")
class P0ProfilesTest {
    @Test fun whatsNewThenProfilesThenThePickerThenASwitch() {
        val app = RuntimeEnvironment.getApplication()
        // The app was updated from code 26 to 1.5.1 (27), a version with notes.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).apply {
            versionName = "1.5.1"; longVersionCode = 27; firstInstallTime = 1; lastUpdateTime = 2
        }
        app.getSharedPreferences("gallera_whatsnew", Context.MODE_PRIVATE).edit().putLong("seen_code", 26).putString("seen_name", "1.4.8").commit()
        val s = stubs.Stubs.start(Path.of("stubs/data"))
        val url = PlaylistStore.xtreamUrl(s.panelUrl(), "demo", "demo123")!!
        PlaylistStore.preferXtreamApi(app, url)
        assertTrue(runBlocking { PlaylistStore.load(app, url, true) })
        SidebarPrefs.set(app, newLabels = true)
        val first = Robolectric.buildActivity(TestHost::class.java).setup()
        var a: android.app.Activity = first.get()
        val notes = P5Hub.see(a, "Version 1.5.1")
        assertTrue(notes.toString(), "What’s new" in notes && "•  Remote: P+ and P- switch channels in the player" in notes)
        ScreenUi.click(a, "OK")
        assertFalse("What’s new" in P5Hub.see(a, "Settings"))
        // Settings > Profiles: add one and rename it, add another and remove it, ask at start.
        P1Ui.click(a, "Settings"); P1Ui.click(a, "Profiles")
        P1Ui.click(a, "Add profile")
        ScreenUi.click(a, "Rename"); P1Ui.waitFor(a, "Save name")
        P1Ui.type(a, 0, "Kids"); P1Ui.click(a, "Save name")
        P1Ui.click(a, "Add profile")
        ScreenUi.click(a, "Remove"); P1Ui.waitFor(a, "Press OK again to confirm"); ScreenUi.click(a, "Press OK again to confirm"); P1Ui.waitFor(a, "Kids")
        assertEquals(listOf("Main profile", "Kids"), Profiles.list.map { it.name })
        val meta = app.getSharedPreferences(Profiles.META, Context.MODE_PRIVATE)
        P1Ui.click(a, "Ask at start")
        assertFalse(meta.getBoolean("ask", true))
        P1Ui.click(a, "Ask at start")
        assertTrue(meta.getBoolean("ask", false))
        // The next launch asks who is watching; picking Kids opens the app (what's new was seen) in that profile.
        first.pause().stop().destroy()
        val second = Robolectric.buildActivity(TestHost::class.java).setup()
        a = second.get()
        assertTrue(P1Ui.waitFor(a, "Who's watching?"))
        assertTrue(AppStart.texts(a.window.decorView).containsAll(listOf("Main profile", "Kids")))
        P1Ui.click(a, "Kids")
        assertTrue(P1Ui.waitFor(a, "Settings"))
        assertEquals(1, Profiles.active)
        assertFalse("What’s new" in ScreenUi.roots(a).flatMap { ScreenUi.texts(it) })
        // Switching back to the main profile restarts the app through RestartActivity with the launch intent.
        P1Ui.click(a, "Settings"); P1Ui.click(a, "Profiles"); P1Ui.click(a, "Switch")
        val restart = generateSequence { shadowOf(app).nextStartedActivity }.last()
        assertEquals(RestartActivity::class.java.name, restart.component!!.className)
        assertEquals(MainActivity::class.java.name, restart.getParcelableExtra<Intent>("next")!!.component!!.className)
        assertEquals(android.os.Process.myPid(), restart.getIntExtra("pid", -1))
        assertEquals(0, Profiles.active)
        // The launch after the switch skips the picker once.
        second.pause().stop().destroy()
        a = Robolectric.buildActivity(TestHost::class.java).setup().get()
        assertTrue(P1Ui.waitFor(a, "Settings"))
        assertFalse("Who's watching?" in AppStart.texts(a.window.decorView))
    }

    /** A profile added after the highest one was removed gets its id back, but none of its stores. */
    @Test fun aProfileThatGetsARemovedIdBackStartsEmpty() {
        val app = RuntimeEnvironment.getApplication()
        fun privateCats(id: Int) = app.getSharedPreferences(Profiles.scopedName("gallera_privatecats", id), Context.MODE_PRIVATE)
        assertTrue(Profiles.add(app))
        val id = Profiles.list.last().id
        privateCats(id).edit().putString("k", PrivateLogic.encode(listOf(PrivateLogic.key(Kind.LIVE, "Adults")))).commit()
        assertTrue(Profiles.remove(app, id))
        assertTrue(Profiles.add(app))
        try {
            assertEquals(id, Profiles.list.last().id)
            assertEquals(null, privateCats(id).getString("k", null))
        } finally { Profiles.remove(app, id) }
    }
}
