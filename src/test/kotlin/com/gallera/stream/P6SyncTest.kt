package com.gallera.stream

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL

/** P6: phone remote server and cloud profile sync with ETags, plus their rules. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class P6SyncTest {
    private val ctx: android.content.Context = org.robolectric.RuntimeEnvironment.getApplication()

    private fun get(url: String): Pair<Int, String> {
        val c = URL(url).openConnection() as HttpURLConnection
        val code = c.responseCode
        val body = (if (code < 400) c.inputStream else c.errorStream)?.bufferedReader()?.readText().orEmpty()
        return code to body
    }

    /** The phone opens /r and sends /api/<cmd> with the TV's code; a wrong code is refused. */
    @Test
    fun phoneRemoteServesPageAndApi() {
        val s = PhoneImport { }
        s.api = { path, q -> if (path == "state") RemoteLogic.state(true, "News", true, 5, 0, true)
            else if (path == "ctl" && q["c"] == "skip") """{"ms":${RemoteLogic.clampSkip(q["v"]!!.toInt()) * 1000}}""" else null }
        assertTrue(s.start())
        try {
            val base = "http://127.0.0.1:${s.port}"
            val (pc, page) = get("$base/r")
            assertEquals(200, pc)
            assertTrue(page.contains("fetch('/api/'"))
            assertEquals(200 to """{"p":true,"t":"News","r":true,"pos":5,"dur":0,"live":true}""", get("$base/api/state?code=${s.code}"))
            assertEquals(200 to """{"ms":600000}""", get("$base/api/ctl?code=${s.code}&c=skip&v=9999"))
            assertEquals(404, get("$base/api/nope?code=${s.code}").first)
            val wrong = if (s.code == "0000") "1111" else "0000"
            assertEquals(403 to "{}", get("$base/api/state?code=$wrong"))
            // five wrong codes lock the remote for a minute, even for the right code
            repeat(4) { get("$base/api/state?code=$wrong") }
            assertEquals(429, get("$base/api/state?code=${s.code}").first)
        } finally { s.stop() }
    }

    /** Cloud sync starts after service sign-in, which the integrity check refuses to this copy. */
    @Test
    fun cloudSyncWaitsForServiceSignIn() {
        stubs.Stubs.start(java.nio.file.Path.of("stubs/data")).trustStubCa()
        AppDns.set(ctx, "127.0.0.1")
        try {
            // Service sign-in stays behind the integrity check, which this unsigned build fails:
            // no session is issued, so cloud sync never starts.
            AppIntegrity.INSTANCE.warm(ctx)
            val refused = runBlocking { SiteConfig.authXtream(ctx, "demo", "demo123") }
            assertEquals("This copy of the app isn't supported", refused.exceptionOrNull()?.message)
            val name = CloudSyncLogic.documentName(0)
            // without a session the client never calls out
            assertEquals(CloudSyncLogic.Pull.Failed(401), runBlocking { CloudSyncClient { null }.pull(name, null) })
        } finally { AppDns.set(ctx, "") }
    }

    /** A pull refused with 401 is retried once when confirmRetry allows it; the second 401 ends the pass. */
    @Test
    fun cloudSyncRetriesA401Once() = runBlocking {
        var pulls = 0
        val remote = object : CloudSyncRemote {
            override suspend fun list(): CloudSyncLogic.ListResult = CloudSyncLogic.ListResult.FeatureOff
            override suspend fun pull(profile: String, etag: String?): CloudSyncLogic.Pull { pulls++; return CloudSyncLogic.Pull.Failed(401) }
            override suspend fun push(profile: String, document: String, ifMatch: String?): CloudSyncLogic.Push = CloudSyncLogic.Push.Rejected
        }
        val out = CloudSyncEngine.syncProfile(remote, CloudSyncLogic.documentName(0), org.json.JSONObject(), CloudSyncCache(), 1L, "tv") { true }
        assertEquals(CloudSyncOutcome.UNAUTHORIZED to 2, out.first to pulls)
    }

    @Test
    fun remoteJsonEscapesAndClamps() {
        assertEquals("\"a\\\"b\\\\c\\n\\u003c\"", RemoteLogic.q("a\"b\\c\n<"))
        assertEquals("null", RemoteLogic.q(null))
        assertEquals(-600, RemoteLogic.clampSkip(-5000))
        assertEquals("{\"id\":\"1\",\"t\":\"X\",\"y\":null,\"q\":null,\"g\":\"G\",\"f\":true,\"now\":\"N\",\"s\":1,\"e\":2}",
            RemoteLogic.live(RemoteLogic.item("1", "X", null, null, "G"), true, "N", 1, 2))
    }

    @Test
    fun driveNamesRefuseBadIds() {
        assertEquals("gallera_sync_ab12.json", DriveLogic.INSTANCE.fileName("ab12"))
        assertEquals(DriveLogic.Poll.SLOWER, DriveLogic.INSTANCE.pollAnswer("slow_down"))
        assertTrue(runCatching { DriveLogic.INSTANCE.fileName("a'b") }.isFailure)
    }

    /** With the build's empty client id and redirect URI sign-in stays off; a code the server never issued is refused. */
    @Test
    fun traktSignInOffAndUnknownCodeRefused() {
        stubs.Stubs.start(java.nio.file.Path.of("stubs/data")).trustStubCa()
        AppDns.set(ctx, "127.0.0.1")
        try {
            assertEquals(false, TraktLogic.signInEnabled())
            assertEquals(TraktAuth.Outcome.REJECTED, TraktAuth.exchange(ctx, "never-issued", TraktLogic.newVerifier()))
            assertEquals(false, TraktAuth.isConnected(ctx))
        } finally { AppDns.set(ctx, "") }
    }

    /** With the build's empty Google client the Drive section stays hidden; a device-code request without it is refused. */
    @Test
    fun driveSignInOffWithoutClient() {
        stubs.Stubs.start(java.nio.file.Path.of("stubs/data")).trustStubCa()
        AppDns.set(ctx, "127.0.0.1")
        try {
            assertEquals(false, DriveSync.available())
            assertTrue(runBlocking { DriveSync.start() }.isFailure)
            DriveSync.init(ctx)
            assertEquals(false, DriveSync.connected)
        } finally { AppDns.set(ctx, "") }
    }

    /** The Drive capsule is AES-GCM under a PBKDF2 key; a wrong passphrase or a flipped byte opens nothing. */
    @Test
    fun capsuleSealOpen() {
        val sealed = SyncLogic.seal("prefs".toByteArray(), "correct horse", iterations = 1000)
        assertEquals("prefs", String(SyncLogic.open(sealed, "correct horse")!!))
        assertEquals(null, SyncLogic.open(sealed, "wrong horse"))
        sealed.data[0] = (sealed.data[0] + 1).toByte()
        assertEquals(null, SyncLogic.open(sealed, "correct horse"))
        assertTrue(SyncLogic.deviceOnlyKey("gallera_general_p2", "parental_hash"))
        assertEquals(SyncLogic.Category.HISTORY, SyncLogic.categoryOf("gallera_watch_p1"))
    }

    /** The old device's transfer page hands out the backup with the code; the new one restores it. */
    @Test
    fun transferPageCarriesSettingsOverWifi() {
        General.setConfirmExit(ctx, false)
        val s = PhoneImport { }.apply {
            backup = { full -> Backup.exportText(ctx, full) }
            restore = { json -> Backup.restoreText(ctx, json) >= 0 }
        }
        assertTrue(s.start())
        try {
            val base = "http://127.0.0.1:${s.port}"
            assertEquals(200, get("$base/transfer").first)
            val (code, json) = get("$base/backup?code=${s.code}")
            assertEquals(200, code)
            General.setConfirmExit(ctx, true)
            val c = URL("$base/restore?code=${s.code}").openConnection() as HttpURLConnection
            c.requestMethod = "POST"; c.doOutput = true
            c.outputStream.use { it.write(json.toByteArray()) }
            assertEquals(200, c.responseCode)
            General.init(ctx)
            assertEquals(false, General.confirmExit)
        } finally { s.stop() }
    }

    /** "Create backup" writes the file, "Restore backup" brings the settings back and "Undo" is offered. */
    @Test
    fun backupFileRestoresAndOffersUndo() = runBlocking {
        General.setConfirmExit(ctx, false)
        val made = androidx.compose.runtime.mutableStateOf("")
        exportBackup(ctx, made)
        assertTrue(made.value, made.value.endsWith("gallera_backup.json"))
        General.setConfirmExit(ctx, true)
        assertTrue(restoreBackupTask(ctx) >= 0)
        General.init(ctx)
        assertEquals(false, General.confirmExit)
        assertTrue(Backup.undoAvailableAt(ctx) > 0)
    }

    /** The hub the RemoteUi overlay starts answers the phone from the catalogue on screen. */
    @Test
    fun remoteHubListsTheLoadedChannelGroups() = runBlocking {
        val panel = stubs.Stubs.start(java.nio.file.Path.of("stubs/data"))
        assertTrue(PlaylistStore.load(ctx, panel.playlistUrl(), true))
        val srv = RemoteHub.start(ctx)!!
        try {
            val (code, body) = get("http://127.0.0.1:${srv.port}/api/cats?code=${srv.code}")
            assertEquals(200, code)
            val groups = PlaylistStore.channels.filter { it.kind == Kind.LIVE }.map { it.group }.toSet()
            assertTrue(groups.isNotEmpty() && groups.all { body.contains(RemoteLogic.q(it)) })
        } finally { RemoteHub.stop() }
    }
}
