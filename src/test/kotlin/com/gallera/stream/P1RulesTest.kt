/*
 * Checks pure logic with no Android runtime: a pending download's record and its auto-resume
 * limit, Stalker endpoints and source and item encoding, and M3U parsing into kinds, years and
 * grouped series episodes. Each test builds values through the logic objects, round-trips them
 * through their text form where one exists, and compares fields; the tests share no state.
 */
package com.gallera.stream

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Rules the P1 sources rest on: download state, Stalker addresses, M3U kinds and series grouping. */
class P1RulesTest {
    @Test
    fun pendingDownloadStateSurvivesEncodingAndStopsAutoResumeAfterThreeTries() {
        // The first start is manual, and each later start takes the decoded previous record, so
        // attempts and flags count only if encode and decode keep them.
        var p = LoadLogic.started(null, "http://h/p.m3u", auto = false)
        // One manual start and two auto starts give three attempts, at which auto-resume is
        // expected to stop.
        repeat(2) { p = LoadLogic.started(LoadLogic.Pending.decode(p.encode()), "http://h/p.m3u", auto = true) }
        val back = LoadLogic.Pending.decode(p.encode())!!
        assertEquals(3, back.attempts)
        assertTrue(back.interrupted)
        assertFalse(back.autoResume)
        // Copying the record with FAILED and a message, then round-tripping it, checks that both
        // fields survive encoding.
        val failed = LoadLogic.Pending.decode(back.copy(state = LoadLogic.FAILED, msg = "No connection to the server.").encode())!!
        assertEquals(LoadLogic.FAILED, failed.state)
        assertEquals("No connection to the server.", failed.msg)
    }

    @Test
    fun stalkerPortalAddressGivesLoadPhpFirstAndItemsRoundTrip() {
        // A portal address ending in /c/ yields server/load.php on the same host and port first; a
        // direct .php address yields only itself.
        assertEquals("http://h:8080/stalker_portal/server/load.php", StalkerLogic.endpoints("http://h:8080/stalker_portal/c/").first())
        assertEquals(listOf("http://h/portal.php"), StalkerLogic.endpoints("http://h/portal.php"))
        // Parsing upper-cases the MAC and the model, and a source with a too-short MAC parses to
        // null.
        val src = StalkerLogic.parse(StalkerLogic.Source("http://h/c/", "00:1a:79:00:00:01", "mag254").encode())!!
        assertEquals("00:1A:79:00:00:01", src.mac)
        assertEquals("MAG254", src.model)
        assertNull(StalkerLogic.parse(StalkerLogic.Source("http://h/c/", "00:1A:79").encode()))
        // Building an item URL and reading it back must return the type and command unchanged.
        val ref = StalkerLogic.itemRef(StalkerLogic.itemUrl(src.key, "itv", "ffrt http://localhost/ch/7"))!!
        assertEquals("itv" to "ffrt http://localhost/ch/7", ref.type to ref.cmd)
    }

    @Test
    fun m3uKindsAndEpisodesGroupIntoOneSeries() {
        // Four entries give three items, because the two episodes of The Show join one SERIES item
        // with its episodes ordered by number, although they are listed reversed.
        val items = M3uParser.parse("""
            #EXTM3U url-tvg="http://h/epg.xml"
            #EXTINF:-1 tvg-id="one" group-title="News",One News
            http://h/live/u/p/1.ts
            #EXTINF:-1 group-title="Films",Big Movie (2001)
            http://h/movie/u/p/2.mp4
            #EXTINF:-1 group-title="Shows",The Show S01E02
            http://h/series/u/p/4.mp4
            #EXTINF:-1 group-title="Shows",The Show S01E01
            http://h/series/u/p/3.mp4
        """.trimIndent())
        assertEquals(listOf(Kind.LIVE, Kind.MOVIE, Kind.SERIES), items.map { it.kind })
        assertEquals(2001, items[1].year)
        assertEquals(listOf(1, 2), items[2].episodes.map { it.num })
        // The EPG address comes from the header's url-tvg attribute.
        assertEquals(listOf("http://h/epg.xml"), M3uParser.epgUrls("#EXTM3U url-tvg=\"http://h/epg.xml\"\n"))
    }
}
