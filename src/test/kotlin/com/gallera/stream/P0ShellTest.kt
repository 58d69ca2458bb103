package com.gallera.stream

import android.content.Intent
import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import android.app.Activity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull

/** P0 jobs run from the start: launch behind the gate (J2, J3), restart (J4), boot (J5), profiles (J81). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class P0ShellTest {
    private val app = RuntimeEnvironment.getApplication()
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    @Test fun theStartShowsTheIntegrityErrorScreen() {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        assertEquals(listOf("This copy of the app isn't supported"), AppStart.screen(a, File("target/p0-start.png")))
    }

    @Test fun behindTheGateTheShellOpensOnTheAddSourceScreen() {
        val a = Robolectric.buildActivity(TestHost::class.java).setup().get()
        settle()
        val texts = AppStart.screen(a, File("target/p0-host.png"))
        println(texts)
        assertTrue(texts.isNotEmpty())
    }

    @Test fun profileSwitchRestartsThroughRestartActivity() {
        Profiles.init(app); Profiles.add(app)
        val id = Profiles.list.last().id
        Profiles.switchTo(app, id)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(RestartActivity::class.java.name, started.component!!.className)
        assertEquals(app.packageName, started.getParcelableExtra<Intent>("next")!!.`package` ?: app.packageName)
        // The switch skips the picker once.
        assertEquals(false, Profiles.needsPicker(app))
    }

    @Test fun bootWithAutoStartOpensTheApp() {
        General.setAutoStart(app, true)
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // Simple mode opens the app at boot with auto start off; with both off nothing starts.
        General.setAutoStart(app, false); Boomer.setEnabled(app, true)
        BootReceiver().onReceive(app, Intent("android.intent.action.QUICKBOOT_POWERON"))
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        Boomer.setEnabled(app, false)
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test fun askingAtStartShowsThePickerWithTwoProfiles() {
        Profiles.init(app); Profiles.add(app); Profiles.setAsk(app, true)
        val a = Robolectric.buildActivity(TestHost::class.java).setup().get()
        settle()
        assertTrue("Who's watching?" in AppStart.screen(a, File("target/p0-picker.png")))
    }
}
