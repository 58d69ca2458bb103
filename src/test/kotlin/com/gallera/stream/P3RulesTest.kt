/*
 * Tests the pure logic objects behind search, resume marks, metadata freshness, alternative
 * sources, library matching, list import, episode lookup, film of the day, trailer choice and VOD
 * lists. Each test builds its input in memory, from the shared catalog or local items, and checks
 * only return values; LibMatch is the one object reset before use.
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

/** Rules the movies/series/search jobs rest on: search hits and typos, resume marks,
 *  metadata freshness, alternative sources, history matching. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class P3RulesTest {
    /**
     * Each movie gets group "Films" and a url built from its id; lang defaults to the empty
     * string.
     */
    private fun movie(id: String, title: String, year: Int? = null, lang: String = "") =
        Item(id, Kind.MOVIE, title, year, "http://p.test/movie/$id.mp4", null, "Films", lang = lang)
    /**
     * Ids 1 and 2 hold "Matrix" in their titles, 3 is a series, 4 a live channel and 5 an accented
     * title; the search and import tests check results by these ids.
     */
    private val catalog = listOf(
        movie("1", "The Matrix", 1999), movie("2", "Matrix Reloaded", 2003),
        Item("3", Kind.SERIES, "Dark Matter", null, "", null, "Shows"),
        Item("4", Kind.LIVE, "Matrix TV", null, "http://p.test/live/4.ts", null, "News"),
        movie("5", "Amélie", 2001),
    )

    @Test
    fun searchSplitsByKindAndForgivesTyposOnlyWhenFewHits() {
        val idx = SearchIndex(catalog)
        // find returns movies, series and channels apart; the upper-case query still hits 1, 2 and
        // the live 4, and "Dark Matter" does not match.
        val (m, s, ch) = idx.find("MATRIX")
        assertEquals(listOf("1", "2"), m.map { it.id })
        assertTrue(s.isEmpty())
        assertEquals(listOf("4"), ch.map { it.id })
        // one typo in five letters is within budget; diacritics are folded
        assertEquals(listOf("1", "2"), idx.find("matrx").first.map { it.id })
        assertEquals(listOf("5"), idx.find("amelie").first.map { it.id })
        // short queries never go fuzzy
        assertTrue(idx.find("mtx").first.isEmpty())
        // suggest with a limit of 1 returns the single lower-cased word "matrix" completing "ma".
        assertEquals(listOf("matrix"), WordSuggest(catalog).suggest("ma", 1))
    }

    @Test
    fun resumeMarksWatchedNearTheEndOnly() {
        // 92 s of 100 s leaves 8 s and is past halfway, so it counts as finished.
        assertTrue(ResumeLogic.finished(92_000, 100_000))
        // 40 s of 100 s leaves 60 s, inside the last 90 s, but it is not past halfway.
        assertFalse(ResumeLogic.finished(40_000, 100_000))
        // inside the last 90 s, but only when past halfway
        assertTrue(ResumeLogic.finished(3_000_000, 3_060_000))
        // 30 s of 100 s leaves 70 s, inside the last 90 s, yet it is not past halfway, so it is
        // not finished.
        assertFalse(ResumeLogic.finished(30_000, 100_000))
        // Records are separated by ';' and read as season:episode:position:duration; "bad" is
        // dropped, the non-numeric position "x" becomes 0, and encode writes the kept records back
        // in that form.
        val map = ResumeLogic.decode("1:3:1200:2700;bad;1:4:x:2700")
        assertEquals(ResumeLogic.EpPos(1200, 2700), map[ResumeLogic.key(1, 3)])
        assertEquals(0, map[ResumeLogic.key(1, 4)]!!.pos)
        assertEquals("1:3:1200:2700;1:4:0:2700", ResumeLogic.encode(map))
        // An entry without numbers takes them from its title, in either marker form.
        assertEquals(2 to 5, ResumeLogic.seasonEp("Show S02E05"))
        assertEquals(1 to 2, ResumeLogic.seasonEp("Show 1x02"))
    }

    @Test
    fun metadataFreshNeedsIdsOnlyWhenCitable() {
        // Of the three flag sets, the first gives true; setting the fifth flag while the fourth is
        // clear gives false, and so does clearing the first flag.
        assertTrue(MetaFreshLogic.fresh(true, true, true, false, false))
        assertFalse(MetaFreshLogic.fresh(true, true, true, false, true))
        assertFalse(MetaFreshLogic.fresh(false, true, true, true, true))
    }

    @Test
    fun alternativeSourcesShareTitleYearAndLanguage() {
        // a and b differ only in letter case and both match; c differs in language and d in year,
        // so scan returns a, then b, although the input order is d, c, b, a.
        val a = movie("a", "Heat", 1995, "en"); val b = movie("b", "HEAT", 1995, "en")
        val c = movie("c", "Heat", 1995, "de"); val d = movie("d", "Heat", 2011, "en")
        assertEquals(listOf("a", "b"), MovieSourcesLogic.scan(a, listOf(d, c, b, a)).map { it.id })
    }

    @Test
    fun historyRefsMatchWithinAYear() {
        // LibMatch keeps state between calls, so it is cleared before matching.
        LibMatch.reset()
        val items = listOf(movie("x", "Heat", 1995), Item("y", Kind.SERIES, "Heat", null, "", null, "S"))
        // Ref 1's 1996 is one year from 1995 and finds movie x; Ref 2, with its flag set, finds
        // series y despite the "!"; Ref 3's 1990 is five years off and finds nothing.
        val hits = LibMatch.matches(items, listOf(
            Ref(1, false, "Heat", null, "1996", null), Ref(2, true, "heat!", null, null, null),
            Ref(3, false, "Heat", null, "1990", null)))
        assertEquals(listOf("x", "y"), hits.map { it.id })
        // A title absent from the items finds null in the index.
        assertNull(LibMatch.indexFor(items).find(Ref(4, false, "Other", null, null, null)))
    }

    @Test
    fun importedListsMatchThePlaylist() {
        // Two CSV entries are built in one in-memory zip: watched.csv holds the quoted "Matrix,
        // The" and "The Matrix", and watchlist.csv holds Amélie.
        val zip = java.io.ByteArrayOutputStream().also { bo ->
            java.util.zip.ZipOutputStream(bo).use { z ->
                z.putNextEntry(java.util.zip.ZipEntry("watched.csv"))
                z.write("Date,Name,Year,Letterboxd URI\n2024-01-02,\"Matrix, The\",1999,x\n2024-01-03,The Matrix,1999,y\n".toByteArray())
                z.putNextEntry(java.util.zip.ZipEntry("watchlist.csv"))
                z.write("Date,Name,Year,Letterboxd URI\n2024-02-01,Amélie,2001,z\n".toByteArray())
            }
        }.toByteArray()
        val rows = ListImportLogic.parse("letterboxd.zip", zip)
        assertEquals(listOf("Matrix, The", "The Matrix", "Amélie"), rows.map { it.title })
        // Both watched rows resolve to id 1, yet match yields a single pair for it, followed by id
        // 5 as WATCHLIST.
        assertEquals(listOf("1" to ListImportLogic.Status.WATCHED, "5" to ListImportLogic.Status.WATCHLIST),
            ListImportLogic.match(rows, catalog).map { it.first.id to it.second })
        val mal = "<myanimelist><anime><series_title>Dark Matter</series_title><series_type>TV</series_type>" +
            "<my_status>Plan to Watch</my_status></anime><anime><series_title>Heat</series_title>" +
            "<my_status>Dropped</my_status></anime></myanimelist>"
        // "Plan to Watch" becomes WATCHLIST and series_type TV sets the last field true; the
        // "Dropped" entry gives no row.
        assertEquals(listOf(ListImportLogic.Row("Dark Matter", null, ListImportLogic.Status.WATCHLIST, true)),
            ListImportLogic.parse("animelist.xml", mal.toByteArray()))
        val trakt = """[{"show":{"title":"Dark Matter","year":2015}},{"movie":{"title":"Heat"}}]"""
        // A "show" object yields isShow true and a "movie" object false; the movie's missing year
        // does not stop parsing.
        assertEquals(listOf(true, false), ListImportLogic.parse("watchlist-trakt.json", trakt.toByteArray())
            .map { it.isShow })
    }

    @Test
    fun episodeJumpFindsExactThenSameNumberThenAbsolute() {
        val eps = listOf(Episode(1, 1, "", "u1"), Episode(1, 2, "", "u2"), Episode(2, 1, "", "u3"), Episode(2, 5, "", "u4"))
        // (1,2) exists as is; (1,5) falls back to episode 5 in season 2; (3,3) is taken as the
        // third episode overall, season 2 episode 1; (1,9) matches nothing.
        assertEquals(1 to 2, EpisodeLogic.locate(eps, 1, 2))
        assertEquals(2 to 5, EpisodeLogic.locate(eps, 1, 5))
        assertEquals(2 to 1, EpisodeLogic.locate(eps, 3, 3))
        assertNull(EpisodeLogic.locate(eps, 1, 9))
        // provider numbering past the first TMDB season (plus 2) counts as absolute, in mode 1 only
        val seasons = listOf(EpisodeLogic.TmdbSeason(0, 3, "Specials"), EpisodeLogic.TmdbSeason(1, 2, null),
            EpisodeLogic.TmdbSeason(2, 4, null))
        assertTrue(EpisodeLogic.absolute(eps, 1, seasons))
        assertFalse(EpisodeLogic.absolute(eps, 0, seasons))
        // Season 0 is left out; season 1 starts at absolute number 1, and season 2 at 1 + 2 = 3
        // because season 1 has two episodes.
        assertEquals(mapOf(1 to 1, 2 to 3), EpisodeLogic.starts(seasons))
    }

    @Test
    fun filmOfTheDayMatchesServerListThenRoundAnniversaries() {
        val films = listOf(movie("h", "Heat", 1995), movie("s", "Sexy Beast", 2000), movie("d", "Dune", 2016),
            movie("x", "Heat", 1995))
        val refs = FilmDayLogic.parse("""{"films":[{"title":"Heat","year":1995},{"title":"Sexy Beast","year":2000},
            {"title":"Adult","adult":true}]}""")
        // adult titles never show (flag or title words), duplicates keep the first copy
        assertEquals(listOf("Heat"), refs.map { it.title })
        // The duplicate Heat "x" is skipped, so only "h", the first copy, matches the server's
        // Heat.
        assertEquals(listOf("h"), FilmDayLogic.matchServer(refs, films).map { it.id })
        val utc = java.util.TimeZone.getTimeZone("UTC")
        val jul2026 = 1_784_000_000_000L
        assertEquals("https://b.test/api/film/this-day?date=07-14",
            FilmDayLogic.datedPath("https://b.test/api/film/this-day?x=1", jul2026, utc))
        // 2026: 1996 is 30 years back, 2016 ten; 1995 is not a round anniversary
        assertEquals(listOf("d"), FilmDayLogic.anniversaries(films, jul2026, utc, "20260714").map { it.id })
    }

    @Test
    fun trailerPrefersTrailersInTheAppLanguage() {
        fun v(key: String, type: String, lang: String?, official: Boolean = false) =
            TrailerLogic.Video(key, "YouTube", type, lang, official)
        val videos = listOf(v("teaserDE01", "Teaser", "de"), v("trailerEN1", "Trailer", "en", true),
            v("trailerDE1", "Trailer", "de"), v("bad key!", "Trailer", "de"))
        // For "de" the German trailer beats the German teaser and the official English trailer;
        // for "fr" none is in that language, so the official English trailer is taken; a Vimeo
        // video gives null.
        assertEquals("trailerDE1", TrailerLogic.pick(videos, "de")!!.key)
        assertEquals("trailerEN1", TrailerLogic.pick(videos, "fr")!!.key)
        assertNull(TrailerLogic.pick(listOf(TrailerLogic.Video("abcdefgh", "Vimeo", "Trailer", "en", true)), "en"))
    }

    @Test
    fun browseListsOneVersionPerTitle() {
        val a = movie("a", "Heat", 1995, "en").copy(group = "Action")
        val b = movie("b", "Heat", 1995, "en").copy(group = "Drama")
        val c = movie("c", "Heat", 1995, "de").copy(group = "Action")
        val d = movie("d", "Heat 4K", 1995, "en").copy(group = "Action", tmdb = 949)
        val e = movie("e", "Heat", 1995, "en").copy(group = "Action", tmdb = 949)
        // b repeats a's title, year and language and is dropped; c stays for its language; d and e
        // share tmdb 949, so e is dropped while d stays. perCategory still lists b under Drama,
        // because it keeps one version per title within each group.
        assertEquals(listOf("a", "c", "d"), VodListLogic.distinctTitles(listOf(a, b, c, d, e)).map { it.id })
        assertEquals(mapOf("Action" to listOf("a", "c", "d"), "Drama" to listOf("b")),
            VodListLogic.perCategory(listOf(a, b, c, d, e)).mapValues { (_, l) -> l.map { it.id } })
    }
}
