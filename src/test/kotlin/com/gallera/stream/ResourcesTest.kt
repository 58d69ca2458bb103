/*
 * Checks that the app's resource ids and strings, and a Media3 UI library string, resolve through
 * the resources Robolectric loads.
 */
package com.gallera.stream

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import android.content.Context

/** The resource APK that aapt builds is the one Robolectric loads: app ids pinned, library strings present. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ResourcesTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()

    @Test
    fun appStringResolvesAtPinnedId() {
        // The id's exact value is pinned, so any shift in resource ids fails here.
        assertEquals(2131558403, R.string.app_name)
        assertEquals("app_name", ctx.resources.getResourceEntryName(R.string.app_name))
        assertEquals("Gallera Stream", ctx.getString(R.string.app_name))
    }

    @Test
    fun media3LibraryStringLoads() {
        // Library resources are merged in, so Media3's play description resolves.
        assertEquals("Play", ctx.getString(androidx.media3.ui.R.string.exo_controls_play_description))
    }
}
