/*
 * Checks the Home layout's ordering rules through HomeLayout's shared static state, with the
 * companion starting the stub servers once before the class runs. The test resets the layout,
 * moves and hides rows, then writes a stored order straight into the profile's preferences and
 * calls init, so the last assertions read the order as rebuilt from storage.
 */
package com.gallera.stream

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.nio.file.Path
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.Stubs

/** Rules of the Home layout. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w960dp-h2400dp")
class P3HomeTest {
    companion object {
        lateinit var stubs: Stubs

        @BeforeClass @JvmStatic
        fun start() {
            stubs = Stubs.start(Path.of("stubs/data"))
        }
    }

    /** The hero stays first, moves stop at it, and a stored order drops retired rows and
     *  takes the rows it lacks at their default index. */
    @Test
    fun homeLayoutKeepsHeroFirstAndMendsAStoredOrder() {
        val ctx = RuntimeEnvironment.getApplication()
        // Resetting first makes the moves start from the default order, whatever an earlier test
        // left in the shared HomeLayout state.
        HomeLayout.reset(ctx)
        HomeLayout.move(ctx, "tiles", -1)
        // Moving "hero" down must change nothing: the assertion needs hero still first, with
        // "tiles" stopped right under it by the move above.
        HomeLayout.move(ctx, "hero", 1)
        assertEquals(listOf("hero", "tiles"), HomeLayout.order.take(2))
        // "resume" moved up one lands between hero and tiles, giving hero, resume, tiles.
        HomeLayout.move(ctx, "resume", -1)
        HomeLayout.setShown(ctx, "events", false)
        assertEquals(listOf("hero", "resume", "tiles"), HomeLayout.order.take(3))
        // The stored string names "whats_hot", which the assertions show is no block, and lacks
        // "hero" and "resume"; init must drop the one, put hero first and reinsert the missing
        // rows, which puts resume third after mg.
        Profiles.sp(ctx, "gallera_homelayout").edit().putString("order", "whats_hot,mg,tiles").commit()
        HomeLayout.init(ctx)
        assertEquals(listOf("hero", "mg", "resume"), HomeLayout.order.take(3))
        // The mended order has exactly as many entries as HOME_BLOCKS.
        assertEquals(HOME_BLOCKS.size, HomeLayout.order.size)
        assertFalse("whats_hot" in HomeLayout.order)
        // The row hidden before init is still read as hidden after it.
        assertFalse(HomeLayout.shown("events"))
    }
}
