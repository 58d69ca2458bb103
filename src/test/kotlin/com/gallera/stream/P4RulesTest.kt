/*
 * Checks the player's pure rules by giving the logic objects fixed inputs and comparing exact
 * results, with no screen, player or network. The rules covered are aspect boxes, sync offsets and
 * labels, quality order and fallback, plausible skip segments, the live button list, multiview's
 * start channels, and zapping with the last-channel swap.
 */
package com.gallera.stream

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Player rules: aspect, A/V and subtitle sync, quality, skip segments, live buttons, multiview. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class P4RulesTest {
    /**
     * The sizes follow from the screen: 1920/2.35 ≈ 817 high when fitting, 1080×2.35 ≈ 2538 wide
     * when filling, and 1080×4/3 = 1440 wide for the 4:3 pillarbox.
     */
    @Test
    fun aspectFitsFillsOrStretches() {
        // 2.35:1 film on a 1920×1080 screen.
        assertEquals(1920 to 817, AspectLogic.INSTANCE.box(0, 2.35f, 1920, 1080))   // fit: letterbox
        assertEquals(2538 to 1080, AspectLogic.INSTANCE.box(1, 2.35f, 1920, 1080))  // fill: crop sides
        assertEquals(1920 to 1080, AspectLogic.INSTANCE.box(2, 2.35f, 1920, 1080))  // stretch
        assertEquals(1440 to 1080, AspectLogic.INSTANCE.box(0, 4 / 3f, 1920, 1080)) // 4:3 pillarbox
    }

    @Test
    fun syncOffsetsAreClampedAndMoveVideoAndTextOppositeWays() {
        // Out-of-range offsets are cut to the limit: 5000 becomes 3000 for audio, and −20 000
        // becomes −10 000 for subtitles. A +250 ms offset moves the video position 250 000 µs
        // ahead of 1 000 000 µs and the text position the same amount back.
        assertEquals(3000, AvSyncLogic.clampAv(5000))
        assertEquals(-10_000, AvSyncLogic.clampSub(-20_000))
        assertEquals(1_250_000L, AvSyncLogic.videoPositionUs(1_000_000L, 250))
        assertEquals(750_000L, AvSyncLogic.textPositionUs(1_000_000L, 250))
        assertEquals("−1,5 s", AvSyncLogic.label(-1500))
        assertEquals("+0.05 s", AvSyncLogic.label(50, commaDecimals = false))
    }

    @Test
    fun qualityOrderKeepsTheCapAndFallsBackDownward() {
        // The indexes in q are 0 HD, 1 4K, 2 FHD and 3 no quality, so the order 2, 0, 3, 1 puts
        // FHD first and 4K last.
        val q = listOf("HD", "4K", "FHD", null)
        // FHD cap (weak 4K-less device): FHD, HD, SD first, 4K last as a fallback.
        assertEquals(listOf(2, 0, 3, 1), QualityLogic.order(q, QualityLogic.deviceMax(1500, false, 0)))
        assertEquals(2, QualityLogic.deviceMax(800, true, 0))
        // After FHD fails: the best lower source; a sibling of the same quality first when asked.
        assertEquals(0, QualityLogic.fallback(q, 2, emptySet()))
        // Index 1 is already in the tried set, so the other HD line, index 3, is picked.
        assertEquals(3, QualityLogic.fallback(listOf("HD", "HD", "FHD", "HD"), 0, setOf(1), preferSameQuality = true))
        assertNull(QualityLogic.fallback(listOf("HD"), 0, emptySet()))
    }

    @Test
    fun skipSegmentsAreKeptOnlyWherePlausible() {
        val hour = 3_600_000L
        // Times are milliseconds in a one-hour item; an intro from 10 s to 70 s passes unchanged.
        assertEquals(10_000L to 70_000L, SegLogic.INSTANCE.clean(SegLogic.INTRO, 10_000L, 70_000L, hour))
        assertNull(SegLogic.INSTANCE.clean(SegLogic.INTRO, 10_000L, 200_000L, hour))        // over 3 min
        assertNull(SegLogic.INSTANCE.clean(SegLogic.INTRO, 2_000_000L, 2_060_000L, hour))   // second half
        // Credits with no end run to the item's end, here from 55 min to 60 min.
        assertEquals(3_300_000L to hour, SegLogic.INSTANCE.clean(SegLogic.CREDITS, 3_300_000L, null, hour))
        assertNull(SegLogic.INSTANCE.clean(SegLogic.CREDITS, 1_000_000L, null, hour))       // too early
    }

    @Test
    fun liveButtonOrderIsKeptClean() {
        // Decoding trims spaces and drops the repeated rec and the unknown x, keeping the
        // first-seen order.
        assertEquals(listOf("rec", "fav"), PlayerButtonsLogic.decode("rec, fav,rec,x"))
        assertEquals(PlayerButtonsLogic.DEFAULT, PlayerButtonsLogic.decode(null))
        assertEquals(listOf("fav", "tracks", "rec"), PlayerButtonsLogic.move(listOf("rec", "fav", "tracks"), "rec", 9))
        assertEquals(listOf("rec", "aspect"), PlayerButtonsLogic.toggle(listOf("rec"), "aspect"))
    }

    @Test
    fun multiviewStartsWithSavedThenPickedThenListedChannels() {
        val ch = (1..6).map { Item("c$it", Kind.LIVE, "Ch $it") }
        // The result is c5, c2, c1, c3. The first list's c5 leads and its unknown "gone" is
        // skipped. From the second list, c2 comes next and c5 is not repeated. Listed channels
        // then fill the rest, up to four here.
        val start = MultiViewLogic.startChannels(ch, listOf("c5", "gone"), listOf("c2", "c5"))
        assertEquals(listOf("c5", "c2", "c1", "c3"), start.map { it.id })
    }

    @Test
    fun zappingWrapsAndZeroSwapsBackToTheLastChannel() {
        val ch = (1..3).map { Item("c$it", Kind.LIVE, "Ch $it", url = "http://x/$it.ts") }
        val src = androidx.compose.runtime.mutableStateOf(ch)
        val cur = androidx.compose.runtime.mutableStateOf(PlayReq("Ch 3", "http://x/3.ts", "c3", true, 0L))
        val last = androidx.compose.runtime.mutableStateOf<String?>(null)
        val f = { androidx.compose.runtime.mutableStateOf(true) }
        val banner = androidx.compose.runtime.mutableIntStateOf(0)
        val ctx = org.robolectric.RuntimeEnvironment.getApplication()
        // From c3, zapping wraps past the last of the three channels to c1. lastChannel then swaps
        // back to c3 and remembers c1, and banner reads 2 after the two switches.
        zap(2, src, ctx, cur, last, f(), f(), f(), f(), banner, 1)
        assertEquals("http://x/1.ts", cur.value.url)   // wrapped to the first
        lastChannel(src, last, ctx, cur, f(), f(), f(), f(), banner)
        assertEquals("c3", cur.value.itemId)
        assertEquals("c1", last.value)
        assertEquals(2, banner.intValue)
    }
}
