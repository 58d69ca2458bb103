package com.gallera.stream

import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/**
 * Design page (22), reached from the start. Its preview pulses forever: with frames that advance the clock
 * themselves the looper never runs dry, so frames here wait for the test's timed idles (ShadowChoreographer paused).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp")
class P7DesignTest {
    @Test fun accentColourPickedOnTheDesignPageIsAppliedAndStored() {
        val app = RuntimeEnvironment.getApplication()
        val a = ScreenUi.shellWithPanel(app)
        fun pick(text: String) { ScreenUi.click(a, text); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        pick("Settings"); ScreenUi.waitFor(a, "Licenses and source")
        ShadowChoreographer.setPaused(true)
        pick("Design"); assertTrue(ScreenUi.waitFor(a, "Accent colour").contains("Wicked Vortex"))
        pick("Accent colour"); pick("Ocean")
        assertEquals(2, Look.accentIdx)
        assertEquals(2, Profiles.sp(app, "gallera_settings").getInt("look_accent", -1))
        assertTrue(ScreenUi.waitFor(a, "Ocean").contains("Ocean"))
    }
}
