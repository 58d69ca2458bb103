package com.gallera.stream

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.nio.file.Path
import java.time.Duration

/** Sports jobs (J7, J66, J68, J70, J72, J74) through the app's own code against the stubs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class P5JobsTest {
    companion object {
        @AfterClass @JvmStatic fun down() { AppDns.set(RuntimeEnvironment.getApplication(), "") }
    }
    // Started inside the test (not in @BeforeClass), so its TLS front is made under the test's providers.
    private val s by lazy { stubs.Stubs.start(Path.of("stubs/data")).also { it.trustStubCa() } }
    private val ctx = RuntimeEnvironment.getApplication()
    private val looper get() = shadowOf(Looper.getMainLooper())

    private fun dns() { AppDns.set(ctx, s.dnsServer()); AppDns.init(ctx) }
    private val epl get() = SportData.LEAGUES.first { it.path == "soccer/eng.1" }
    /** Today's EPL games from the ESPN stub, read by SportData. */
    private fun eplToday() = runBlocking { SportData.fetch(epl, SportData.ymd(0, General.zone())) }
    /** The panel's live channels as PlaylistStore loads them from its M3U. */
    private fun channels(): List<Item> {
        assertTrue(runBlocking { PlaylistStore.load(ctx, s.playlistUrl(), true) })
        return PlaylistStore.channels.filter { it.kind == Kind.LIVE }
    }

    /** J7: a reminder set on an event arms an alarm with its event_id; the alarm, in the app, prompts. */
    @Test
    fun j07EventReminderAlarmPromptsInApp() {
        val start = System.currentTimeMillis() / 1000 + 120
        val ev = EventLogic.Showcase("ev42", "Arsenal vs Chelsea", "EPL", "soccer", start, start + 7200,
            false, false, false, null, null, "guide")
        EventReminders.toggle(ctx, ev)
        val alarm = shadowOf(ctx.getSystemService(android.app.AlarmManager::class.java)).scheduledAlarms
            .map { shadowOf(it.operation).savedIntent }.first { it.getStringExtra("event_id") == "ev42" }
        EventReminders.setForeground(true)
        EventReminderReceiver().onReceive(ctx, Intent(alarm))
        assertEquals("ev42", EventReminders.prompt?.eventId)
        assertEquals(EventReminderLogic.Action.LEAD_HEADS_UP, EventReminders.prompt?.action)
    }

    /** J66: the match centre of the live game reads the ESPN summary (venue, key events). */
    @Test
    fun j66MatchCentreShowsSummary() {
        dns()
        val game = eplToday().first { it.home.name == "Arsenal" }
        val a = show { MatchCenterPage(game, HubCtx(HubNav(), emptyList(), { _: Any?, _: Any? -> }, { _: Any?, _: Any? -> })) }
        assertTrue(waitFor(a) { it.any { t -> t.contains("Bukayo Saka") } })   // a key event of the summary
    }

    /** J68: the Watch page lists the channels matched to the game; OK plays one with its siblings. */
    @Test
    fun j68WatchPagePlaysMatchedChannel() {
        dns()
        val live = channels()
        val game = eplToday().first { it.home.name == "Arsenal" }
        SportFix.set(ctx, game, null)        // no fix left from another test
        var played: Item? = null
        val hub = HubCtx(HubNav(), live, { i: Any?, _: Any? -> played = i as Item }, { _: Any?, _: Any? -> })
        val a = show { WatchPage(game, hub) }
        // No stream is named for the game here: the user assigns one (per-game fix), which then plays.
        assertTrue(waitFor(a) { it.contains("Assign channel") })
        click(a, "Assign channel")
        if (!waitFor(a, 5_000) { it.contains("Sport One") }) click(a, Lang.tr("Alle Kanäle"))
        assertTrue(waitFor(a) { it.contains("Sport One") })
        click(a, "Sport One")
        assertTrue(waitFor(a) { it.contains("Assigned by you") })
        assertEquals(live.first { it.title == "Sport One" }.id, SportFix.map[SportFix.key(game)])
        click(a, "Sport One"); looper.idleFor(Duration.ofSeconds(1))
        assertEquals("Sport One", played?.title)
    }

    /** J70: with a team followed, the alert loop (10 s after start) finds its live game; OK's target is its channel. */
    @Test
    fun j70ScoreAlertsFollowLiveGame() = runBlocking {
        dns()
        val live = channels()
        SportHubFavs.toggleTeamName(ctx, "Arsenal")
        SportAlerts.liveChannels = live
        val job = kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.IO) { runStartupAlerts(ctx) }
        try {
            val until = System.currentTimeMillis() + 60_000
            while (SportAlerts.live.isEmpty() && System.currentTimeMillis() < until) Thread.sleep(300)
            val g = SportAlerts.live.single()
            assertEquals("Arsenal" to "1", g.home.name to g.home.score)
            SportFix.set(ctx, g, live.first { it.title == "Sport One" }.id)   // the game's channel, as the Watch page assigns it
            assertEquals("Sport One", SportAlerts.jumpTarget(SportAlerts.Alert("", "", g))?.title)
        } finally { job.cancel() }
    }

    /** J72: Sports catch-up (tab 12) lists the backend catch-up index on the archive channel; OK plays it from the archive. */
    @Test
    fun j72SportsCatchupPlaysArchive() {
        dns()
        val live = channels()
        SiteConfig.initInstall(ctx); runBlocking { SiteConfig.fetch() }
        Catchup.start(ctx, s.panelUrl() + "/get.php", live)
        val until = System.currentTimeMillis() + 20_000
        while (!Catchup.has(live.first { it.title == "Premier Football" }) && System.currentTimeMillis() < until) Thread.sleep(200)
        val a = show { SportsCatchupPage(live) }
        assertTrue(waitFor(a) { it.contains("Liverpool vs Manchester City") })
        click(a, "Liverpool vs Manchester City"); looper.idleFor(Duration.ofSeconds(1))
        assertEquals("Premier Football", AppNav.playArchive?.channel?.title)
    }

    /** J74: with the site config naming the sports feed, the Home strip's picks tie the live game to its channel. */
    @Test
    fun j74HomeLiveSportsPicks() {
        dns()
        SiteConfig.initInstall(ctx)
        runBlocking { SiteConfig.fetch() }.getOrThrow()
        val picks = runBlocking { liveSportsPicks(channels()) }
        val p = picks.first { "Arsenal" in it.event.title || it.event.game?.home?.name == "Arsenal" }
        assertEquals("Sport One", p.channel.title)
    }

    // --- screen helpers: every window (dialogs included) is searched ---
    private fun show(content: @Composable () -> Unit): ComponentActivity =
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().also { it.setContent(content = content) }

    private fun waitFor(a: ComponentActivity, ms: Long = 60_000, ok: (List<String>) -> Boolean): Boolean {
        val until = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < until) {
            looper.idleFor(Duration.ofMillis(500))
            if (ok(texts(a))) return true
            Thread.sleep(100)
        }
        if (ms >= 60_000) println(texts(a))
        return false
    }

    @Suppress("UNCHECKED_CAST")
    private fun roots(a: ComponentActivity): List<SemanticsNode> {
        fun find(v: View): ViewRootForTest? = v as? ViewRootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val wmg = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = (wmg.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(wmg) as List<View>).toList()
        return (listOf(a.window.decorView) + views).distinct().mapNotNull { find(it) }.map { it.semanticsOwner.unmergedRootSemanticsNode }
    }
    private fun texts(n: SemanticsNode): List<String> =
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.children.flatMap { texts(it) }
    private fun texts(a: ComponentActivity) = roots(a).flatMap { texts(it) }
    private fun click(a: ComponentActivity, text: String) {
        fun hits(n: SemanticsNode): List<SemanticsNode> = n.children.flatMap { hits(it) } +
            listOfNotNull(n.takeIf { it.config.getOrNull(SemanticsActions.OnClick) != null && texts(it).any { t -> t.contains(text) } })
        roots(a).flatMap { hits(it) }.first().config[SemanticsActions.OnClick].action!!.invoke()
    }
}
