/*
 * Checks the pure rule objects behind catch-up, guide matching, reminders, channel lists and guide
 * focus by feeding fixed times and small lists and asserting their outputs. The tests share one
 * fixed clock and slot, and no test depends on another's state.
 */
package com.gallera.stream

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.TimeZone

/** Rules the live/guide jobs rest on: catch-up URL modes, EPG matching, reminder lead time. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class P2RulesTest {
    private val utc = TimeZone.getTimeZone("UTC")
    private val now = 1_700_000_000L
    /**
     * The slot starts two hours before now and lasts 5400 s, so it ended 30 minutes ago and lies
     * inside any archive of a day or more.
     */
    private val start = now - 7200; private val end = start + 5400

    @Test
    fun catchupUrlPerMode() {
        val xt = "http://p.test:8080/live/demo/demo123/42.ts"
        val xc = CatchupLogic.fromInfo("""#EXTINF:-1 catchup="xc" catchup-days="2"""", xt)!!
        // In the Xtream timeshift path, 90 is the slot's 5400 s in minutes, followed by the start
        // formatted in the given zone; the stream id 42 moves to the end.
        assertEquals("http://p.test:8080/timeshift/demo/demo123/90/2023-11-14:20-13/42.ts",
            CatchupLogic.url(xc, xt, start, end, now, utc))
        // default on an Xtream URL without a template goes through the Xtream path
        val def = CatchupInfo(CatchupLogic.DEFAULT, 3)
        assertEquals(CatchupLogic.url(xc, xt, start, end, now, utc), CatchupLogic.url(def, xt, start, end, now, utc))
        val plain = "http://cdn.test/ch/index.m3u8?tok=1"
        // Flussonic puts start and duration in seconds into the file name, before the extension
        // and query.
        assertEquals("http://cdn.test/ch/index-$start-5400.m3u8?tok=1",
            CatchupLogic.url(CatchupInfo(CatchupLogic.FLUSSONIC, 3), plain, start, end, now, utc))
        // The URL already has a query, so the parameters are joined with & rather than ?.
        assertEquals("$plain&utc=$start&lutc=$now",
            CatchupLogic.url(CatchupInfo(CatchupLogic.APPEND, 3), plain, start, end, now, utc))
        assertEquals("$plain&utc=$start&lutc=$now",
            CatchupLogic.url(CatchupInfo(CatchupLogic.SHIFT, 3), plain, start, end, now, utc))
        // xc on a URL that is not Xtream-shaped and has no template: no catch-up at all
        assertNull(CatchupLogic.fromInfo("""#EXTINF:-1 catchup="xc"""", plain))
        // an explicit zero day count switches catch-up off
        assertNull(CatchupLogic.fromInfo("""#EXTINF:-1 catchup="shift" catchup-days="0"""", plain))
    }

    @Test
    fun catchupWindow() {
        val info = CatchupInfo(CatchupLogic.SHIFT, 1)
        assertTrue(CatchupLogic.canPlay(info, start, end, now))
        // A slot that began 30 s ago is refused even though it is running.
        assertFalse(CatchupLogic.canPlay(info, now - 30, now + 600, now))        // started under a minute ago
        // It began 90,000 s ago, beyond the one-day archive of 86,400 s, so it is refused although
        // it ended after that limit.
        assertFalse(CatchupLogic.canPlay(info, now - 86_400 - 3600, now - 86_000, now)) // older than the archive
    }

    /** An NFL game of the New York Jets is a US event, so US channels rank first. */
    @Test
    fun nflJetsGameIsUs() {
        assertEquals(ChannelRegionLogic.US, ChannelRegionLogic.eventRegion("football/nfl", "NFL", "New York Jets Buffalo Bills"))
    }

    @Test
    fun epgMatchByIdThenNameAndCountry() {
        val known = mapOf("BBCOne.uk" to listOf("BBC One"), "Das.Erste.de" to listOf("Das Erste"),
            "Sport1.de" to listOf("Sport 1"), "Sport1.uk" to listOf("Sport 1"))
        val r = EpgMatchLogic.match(listOf(
            EpgMatchLogic.Channel("1", "BBC One HD", "bbc.one.uk", "en"),
            EpgMatchLogic.Channel("2", "Das Erste", null, "de"),
            EpgMatchLogic.Channel("3", "Sport 1", null, "at"),
            EpgMatchLogic.Channel("4", "Sport 1", null, "de"),
        ), known)
        // Known ids are compared in lowercase; the item's own tvg id is redirected to the matching
        // known id.
        assertEquals("bbcone.uk", r.redirect["bbc.one.uk"])
        assertEquals("das.erste.de", r.byItem["2"])
        // Items without an id fall back to name, then country picks between equal names.
        assertNull(r.byItem["3"])               // two candidates, "at" fits neither
        assertEquals("sport1.de", r.byItem["4"])
    }

    @Test
    fun reminderLeadTime() {
        val r = Reminder("ch1", "One", "News", 10_000_000L, 10_600_000L)
        val lead = 5 * 60_000L
        // A reminder is due from exactly start minus lead; one millisecond earlier it is not.
        assertTrue(ReminderLogic.due(listOf(r), r.start - lead - 1, lead).isEmpty())
        assertEquals(listOf(r), ReminderLogic.due(listOf(r), r.start - lead, lead))
        assertEquals(r.start - lead, ReminderLogic.nextAlarm(listOf(r), 0L, lead))
        // From the programme's end on there is no alarm left.
        assertNull(ReminderLogic.nextAlarm(listOf(r), r.end, lead))
        assertEquals(listOf(r), ReminderLogic.decode(ReminderLogic.encode(listOf(r))))
        // Toggling a reminder that differs only in title removes the stored one, so its title
        // plays no part in matching.
        assertTrue(ReminderLogic.toggle(listOf(r), r.copy(title = "other")).isEmpty())
    }

    @Test
    fun liveAlternativesSameNameAndLanguageBestFirst() {
        fun ch(t: String, q: String?, lang: String) = Item(t, Kind.LIVE, t, url = "http://x/$t", quality = q, lang = lang)
        val hd = ch("DE: Sport 1 HD", "HD", "de")
        val all = listOf(hd, ch("DE: Sport 1 FHD", "FHD", "de"), ch("Sport 1 4K", "4K", "de"),
            ch("Sport 1 HD", "HD", "en"), ch("DE: Sport 2", null, "de"))
        val alts = liveAlternatives(hd, all)
        // The English Sport 1 and Sport 2 drop out; the 4K one counts despite lacking the DE:
        // prefix, and the order is best quality first, including the channel itself.
        assertEquals(listOf("http://x/Sport 1 4K", "http://x/DE: Sport 1 FHD", "http://x/DE: Sport 1 HD"), alts.map { it.url })
        assertTrue(alts[1].label.startsWith("Full HD"))
        assertEquals(1, LiveBundleLogic.bundle(all).count { it.value.size == 3 })
    }

    @Test
    fun ownChannelListsRoundTrip() {
        // The name's tabs, newlines and outer spaces collapse to single spaces.
        var l = ChannelListLogic.create(emptyList(), "  Sport\tand\nNews ", "101")
        l = ChannelListLogic.add(ChannelListLogic.add(l, 1, "202"), 1, "101")   // a channel is listed once
        l = ChannelListLogic.move(l, 1, "202", -1)
        assertEquals(listOf(ChList(1, "Sport and News", listOf("202", "101"))), ChannelListLogic.decode(ChannelListLogic.encode(l)))
        // Moving the top entry up returns an equal list.
        assertEquals(l, ChannelListLogic.move(l, 1, "202", -1))                // past the top: unchanged
    }

    @Test
    fun guidePaneMovesAndEntryRow() {
        val g = GuideFocusLogic
        assertEquals(GuideFocusLogic.Action.CHANNELS, g.back(g.pane(catFocused = false, progFocused = true)))
        assertEquals(GuideFocusLogic.Action.NONE, g.left(GuideFocusLogic.Pane.PROGRAMS, hasGuide = false))
        assertEquals(GuideFocusLogic.Action.CLOSE, g.back(g.pane(catFocused = true, progFocused = true)))
        assertEquals(4, g.catScrollFirst(5, 9, 5))             // one row stays visible above the target
        assertNull(g.catScrollFirst(5, 9, 7))
        assertEquals(2, g.enterRow(listOf("a", "b", "cur"), "gone", "cur"))  // last row gone: the playing channel
        assertNull(GuideWrapLogic.wrapTarget(3, 10, true))
        // Past the last of 10 rows it wraps to 0; from row 3 there is nothing to wrap.
        assertEquals(0, GuideWrapLogic.wrapTarget(9, 10, true))
    }

    @Test
    fun watchFromStartPicksLatestAiringShow() {
        val a = EpgEntry("Long", "", 1000, 9000); val b = EpgEntry("Short", "", 2000, 3000)
        val p = CatchupSeekLogic.INSTANCE.pick(listOf(a, b), 2500)!!
        // At 2500 both shows air; the later-starting one wins, 500 s into it.
        assertEquals(b, p.show); assertEquals(500L, p.offsetSec)
        assertNull(CatchupSeekLogic.INSTANCE.pick(listOf(b), 3000))   // end is exclusive
    }

    @Test
    fun guideSearchLiveAndUpcoming() {
        fun h(ch: String, s: Long, e: Long) = ProgSearchLogic.Hit(ch, ch, "Match", s, e)
        val all = listOf(h("b", 900, 1100), h("a", 900, 1000), h("a", 1000, 1200), h("c", 1000 + 86_400, 1000 + 90_000), h("d", 1001 + 86_400, 1000 + 90_000))
        // live = started and not ended (end exclusive), ordered by start then channel
        assertEquals(listOf("b" to 900L, "a" to 1000L), ProgSearchLogic.select(all, 1000, ProgSearchLogic.Mode.LIVE).map { it.channel to it.start })
        // c starts exactly a day after now and is included; d starts one second later and is not,
        // and the live slots are not upcoming.
        assertEquals(listOf("c"), ProgSearchLogic.select(all, 1000, ProgSearchLogic.Mode.UPCOMING).map { it.channel })
        // Matching ignores case and spaces.
        assertTrue(ProgSearchLogic.matches("Yormix Kal Hani (S2-B11)", "yormix kalhani"))
        assertFalse(ProgSearchLogic.matches("Anything", "a"))                     // one letter is too short to search
    }
}
