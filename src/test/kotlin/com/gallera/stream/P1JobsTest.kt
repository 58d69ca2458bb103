package com.gallera.stream

import android.content.Context
import android.net.Uri
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Path
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.Stubs

/** P1 jobs through the add screen's handlers and the sign-in screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class P1JobsTest {
    // Started inside each test (once per JVM), as the other suites do, so the stubs' TLS front starts in the sandbox.
    private val stubs: Stubs by lazy { Stubs.start(Path.of("stubs/data")).also { it.trustStubCa() } }

    private val ctx: Context = RuntimeEnvironment.getApplication()

    /** A picked M3U file is copied into the app's imports and loads as the playlist. */
    @Test
    fun pickedM3uFileIsImportedAndLoaded() = runBlocking {
        val picked = File(ctx.cacheDir, "My list.m3u")
        picked.writeText("#EXTM3U\n#EXTINF:-1 group-title=\"News\",Picked One\n${stubs.panelUrl()}/live/demo/demo123/1.ts\n")
        var done = false
        importPickedFile(ctx, { done = true }, Uri.fromFile(picked))
        assertTrue(done)
        assertEquals(listOf("Picked One"), PlaylistStore.channels.map { it.title })
        assertTrue(PlaylistStore.savedUrl(ctx)!!.startsWith("file://" + ImportFiles.dir(ctx).path))
    }

    /** The phone page's form (link and the TV's code) loads the sent playlist; a wrong code is refused. */
    @Test
    fun linkSentFromThePhoneLoads() {
        val done = CountDownLatch(1)
        val s = PhoneImport(phoneReceiver(ctx, CoroutineScope(Dispatchers.IO)) { done.countDown() })
        assertTrue(s.start())
        try {
            fun send(code: String): Int {
                val c = URL("http://127.0.0.1:${s.port}/send").openConnection() as HttpURLConnection
                c.requestMethod = "POST"; c.doOutput = true
                c.outputStream.use { it.write("code=$code&url=${java.net.URLEncoder.encode(stubs.playlistUrl(), "UTF-8")}".toByteArray()) }
                return c.responseCode
            }
            assertEquals(403, send(if (s.code == "0000") "1111" else "0000"))
            assertEquals(200, send(s.code))
            assertTrue(done.await(60, TimeUnit.SECONDS))
            assertEquals(stubs.playlistUrl(), PlaylistStore.savedUrl(ctx))
        } finally { s.stop() }
    }

    /** Every code field of the phone page takes the TV's whole code, letters included. */
    @Test
    fun phonePageCodeFieldsTakeTheWholeCode() {
        val s = PhoneImport(phoneReceiver(ctx, CoroutineScope(Dispatchers.IO)) { })
        assertTrue(s.start())
        try {
            val fields = Regex("<input[^>]*Code from the TV[^>]*>").findAll(URL("http://127.0.0.1:${s.port}/").readText()).map { it.value }.toList()
            assertTrue(fields.isNotEmpty())
            for (f in fields) assertTrue(f, "numeric" !in f && (Regex("maxlength=\"(\\d+)\"").find(f)?.groupValues?.get(1)?.toInt() ?: s.code.length) >= s.code.length)
        } finally { s.stop() }
    }

    /** A link sent from the phone while another load holds the lock loads once that load is done. */
    @Test
    fun linkSentDuringAnotherLoadLoadsAfterIt() = runBlocking {
        val url = stubs.panelUrl() + "/playlist/own.m3u"
        PlaylistStore.loadLock.lock()
        val add = launch(Dispatchers.IO, CoroutineStart.UNDISPATCHED) { addAsyncBody(ctx, url) }
        PlaylistStore.loadLock.unlock()
        add.join()
        assertEquals(url, PlaylistStore.savedUrl(ctx))
    }

    /** The TV's QR session is approved on the phone side; the next poll hands over the login. */
    @Test
    fun qrPairingHandsTheApprovedLoginToTheTv() = runBlocking {
        AppDns.set(ctx, "127.0.0.1")
        try {
            SiteConfig.fetch().getOrThrow()
            assertTrue(QrLogin.enabled())
            val session = QrLogin.create()!!
            assertEquals(QrLoginLogic.Poll.Pending, QrLogin.poll(session))
            assertTrue(stubs.approvePairing(session.code, "demo", "demo123"))
            val ready = QrLogin.poll(session) as QrLoginLogic.Poll.Ready
            assertEquals("demo" to "demo123", ready.user to ready.pass)
        } finally { AppDns.set(ctx, "") }
    }

    /** "Use sublist" saves the filter and makes it active: only matching entries load, and "No sublist" brings all back. */
    @Test
    fun activeSublistLoadsOnlyMatchingEntries() = runBlocking {
        val url = stubs.playlistUrl()
        assertTrue(PlaylistStore.load(ctx, url, true))
        val all = PlaylistStore.channels.size
        val group = PlaylistStore.channels.first { it.kind == Kind.LIVE }.group
        useSublist(ctx, "Only $group", Kind.LIVE, group, "", "", true)
        val (kept, total) = previewCount(url, ctx, SublistStore.allFor(ctx, Profiles.active).single().filter)
        assertEquals(all, total)
        PlaylistStore.rebuild(ctx)
        assertEquals(kept, PlaylistStore.channels.size)
        assertTrue(kept in 1 until all && PlaylistStore.channels.all { it.kind == Kind.LIVE && it.group.contains(group) })
        SublistStore.setActive(ctx, Profiles.active, null)
        PlaylistStore.rebuild(ctx)
        assertEquals(all, PlaylistStore.channels.size)
    }

    /** The sign-in screen sends the typed line login; this copy fails the integrity check, so the refusal shows and nothing is saved. */
    @Test
    fun signInIsRefusedToThisCopy() {
        stubs
        AppDns.set(ctx, "127.0.0.1")
        // MainActivity's first step; the sign-in asks the check again.
        AppIntegrity.INSTANCE.warm(ctx)
        try {
            val a = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            a.setContent { SignInScreen { } }
            assertTrue(P1Ui.waitFor(a, "Sign in with your phone"))
            P1Ui.type(a, 0, "demo")
            P1Ui.type(a, 1, "demo123")
            P1Ui.click(a, "Sign in")
            assertTrue(AppStart.texts(a.window.decorView).toString(), P1Ui.waitFor(a, "This copy of the app isn't supported"))
            assertEquals(null, PlaylistStore.savedUrl(ctx))
        } finally { AppDns.set(ctx, "") }
    }
}
