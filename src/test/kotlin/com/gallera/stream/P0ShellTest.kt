/*
 * Checks under Robolectric how the app starts and how its boot and network rules behave. The first
 * test launches MainActivity as the system would and idles the main looper for two seconds. It
 * then expects the unsupported-copy message to be the only text on screen, the integrity check to
 * fail and its header map to be empty. The second test sends boot broadcasts straight to
 * BootReceiver with auto start off. The third test counts the callbacks registered with
 * ConnectivityManager after AppNetwork.install.
 */
package com.gallera.stream

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import java.io.File
import java.time.Duration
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

/** P0: the start itself, MainActivity launched as Android does: the integrity gate; rules of the boot receiver and the network watch. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class P0ShellTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test fun theStartShowsTheIntegrityErrorScreen() {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf("This copy of the app isn't supported"), AppStart.screen(a, File("target/p0-start.png")))
        // This unsigned copy stays blocked and signs no backend call.
        assertFalse(AppIntegrity.INSTANCE.ok())
        assertTrue(AppIntegrity.INSTANCE.headers().isEmpty())
    }

    @Test fun bootOpensTheAppInSimpleModeAndNotWithBothOff() {
        General.setAutoStart(app, false); Boomer.setEnabled(app, true)
        // QUICKBOOT_POWERON is accepted like BOOT_COMPLETED: with auto start off, Boomer alone
        // being enabled makes the receiver start MainActivity.
        BootReceiver().onReceive(app, Intent("android.intent.action.QUICKBOOT_POWERON"))
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        Boomer.setEnabled(app, false)
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        // nextStartedActivity removes the start recorded at the previous check, so null here means
        // the second broadcast started nothing.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test fun theNetworkWatchRegistersOnce() {
        AppNetwork.install(app)
        assertEquals(1, shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks.size)
    }
}
