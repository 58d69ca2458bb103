package com.gallera.stream

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.ServerSocket
import java.net.Socket
import java.security.SecureRandom
import java.util.Collections
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

/*
 * Serve a small page on the LAN so a phone can paste the credentials
 * the TV app then imports.
 *
 *  - Plaintext HTTP on the local Wi-Fi. Every request that changes
 *   anything must carry the one-time code.
 */
class PhoneImport(
    private val onReceive: (PhoneInput) -> Unit,
) {
    var onEpg: ((String) -> Unit)? = null
    // Phone file upload: the page posts the file to /upload (?code=&name=),
    // the bytes stream to uploadDir, and saveUpload turns the saved tmp file
    // into a source id - or returns null so the phone shows "file did not work".
    var saveUpload: ((String, File) -> String?)? = null
    /** List imports: the raw body posted to /listimport?code=&name=,
     * up to MAX_LIST_UPLOAD. The body arrives as bytes so the receiver
     * decides the charset. Code-gated. */
    var onList: ((String, ByteArray) -> Unit)? = null
    /** API keys pasted from the phone page (/keys). Code-gated. */
    var onKeys: ((Map<String, String>) -> Unit)? = null
    /** VPN profile import: the raw config in the code-gated POST body
     * of /vpn. Null leaves the endpoint 404, like the other hooks. */
    var onVpn: ((String) -> Unit)? = null
    // Trakt in the web UI: traktStart yields what the Trakt page shows
    // (null = not set up), traktFinish completes with the pasted code|state.
    var traktStart: (() -> String?)? = null
    var traktFinish: ((String, String) -> TraktAuth.Outcome)? = null
    // Remote command API + browser controller: api gives the JSON
    // dispatch, null leaves the whole surface 404.
    var api: ((String, Map<String, String>) -> String?)? = null
    // Backup in the web UI: backup(playlists) returns the JSON
    // text, restore(text) applies it and reports success. Null = no
    // backup surface.
    var backup: ((Boolean) -> String?)? = null
    /**
     * False answers 400 with the "file" message.
     */
    var restore: ((String) -> Boolean)? = null
    // Crash logs on the phone: returns the report text, or null = the
    // surface answers as missing.
    var crash: (() -> String?)? = null

    // Where uploads are buffered as tmp files before saveUpload sees them.
    var uploadDir: File? = null

    /**
     * Made once per instance and kept across stop() and start().
     */
    val code: String = PhoneImportLogic.newCode(SecureRandom())

    // Zero = not running.
    @Volatile var startedAtMs: Long = 0L
        private set
    private var pairTimer: Timer? = null

    @Volatile private var server: ServerSocket? = null
    // Sockets for the addresses beyond the first, all on the same port.
    private val extraServers = CopyOnWriteArrayList<ServerSocket>()

    fun start(): Boolean {
        // Calling start() again while serving changes nothing and reports success.
        if (server != null) return true
        // One server socket per address (loopback and the LAN address),
        // all on the same port: the first port in 8765..8775 free on all.
        val addrs = LinkedHashSet<InetAddress>()
        // Loopback goes in first, so the first socket, held in server, is always the loopback one.
        // The set drops a LAN address equal to one already added.
        addrs.add(InetAddress.getByName("127.0.0.1"))
        // A missing or unresolvable LAN address leaves only loopback.
        localIp()?.let { runCatching { InetAddress.getByName(it) }.onSuccess(addrs::add) }
        var socks: List<ServerSocket>? = null
        // Eleven candidate ports. The same port must be free on every address, not just one.
        for (p in 8765..8775) {
            val opened = ArrayList<ServerSocket>()
            try {
                // If any address refuses this port, the catch closes the sockets already opened on
                // it.
                for (a in addrs) opened.add(ServerSocket(p, 50, a))
                socks = opened
                break
            } catch (_: Exception) {
                // Port not free on some address: close anything
                // half-opened and move to the next port.
                for (s in opened) runCatching { s.close() }
            }
        }
        // No port free on all addresses: nothing is left open and the server stays stopped.
        val bound = socks ?: return false
        server = bound.first()
        extraServers.addAll(bound.drop(1))
        // Every socket shares this port, so reading it from the first one is enough.
        port = bound.first().localPort
        for (s in bound) {
            thread(isDaemon = true, name = "phone-import") {
                // One handler thread per accepted connection, until the
                // socket is closed.
                while (!s.isClosed) {
                    // accept() throws once stop() closes the socket, and the loop ends.
                    val client = runCatching { s.accept() }.getOrNull() ?: break
                    thread(isDaemon = true) {
                        // Any failure in handle, a read timeout included, is swallowed, and the
                        // client socket is closed regardless.
                        runCatching { handle(client) }
                        runCatching { client.close() }
                    }
                }
            }
        }
        startedAtMs = System.currentTimeMillis()
        // Cancels a timer left from an earlier start, so it cannot stop this run's sockets.
        pairTimer?.cancel()
        // The pairing window: stop serving once it has expired.
        pairTimer = Timer("phone-pair-window", true).also {
            // 300_000 ms is the five-minute pairing window.
            it.schedule(object : TimerTask() {
                override fun run() {
                    // This is a single check 300 s after start; it is never rescheduled, so stop()
                    // depends on pairingExpired agreeing at that moment.
                    if (PhoneImportLogic.pairingExpired(startedAtMs, System.currentTimeMillis())) {
                        stop()
                    }
                }
            }, 300_000L)
        }
        return true
    }

    fun stop() {
        pairTimer?.cancel()
        pairTimer = null
        startedAtMs = 0L
        // Closing the ServerSocket is what makes accept() throw and the
        // loop exit.
        try { server?.close() } catch (_: Throwable) {}
        for (s in extraServers) runCatching { s.close() }
        extraServers.clear()
        // Clearing server lets a later start() bind again.
        server = null
    }

    /**
     * 0 until the first start. stop() does not reset it.
     */
    @Volatile var port: Int = 0
        private set

    // A trivial lockout: after 5 wrong codes every request is refused
    // for a minute.
    private val fails = AtomicInteger(0)
    @Volatile private var lockedAt: Long = 0
    /**
     * Returns an HTTP status: 200 for the right code, 403 for a wrong or missing one, 429 during a
     * lockout.
     */
    @Synchronized private fun codeOk(given: String?): Int {
        // During a lockout even the right code gets 429, and the failure is not counted. Example:
        // the fifth wrong code at t sets lockedAt = t; any code at t+30 s answers 429.
        if (fails.get() >= 5 && System.currentTimeMillis() - lockedAt < 60_000) return 429
        // Surrounding whitespace is ignored, and a missing code counts as a wrong one.
        val ok = (given ?: "").trim() == code
        if (!ok) {
            // The first wrong code after the minute has passed restarts the count at 1 rather than
            // locking again at once.
            if (fails.get() >= 5) fails.set(0)
            if (fails.incrementAndGet() >= 5) lockedAt = System.currentTimeMillis()
            return 403
        }
        fails.set(0)
        return 200
    }

    class Head(
        val method: String,
        val path: String,
        val query: Map<String, String>,
        val len: Long,
        val lang: String,
    )

    class Reply(
        val status: Int,
        val body: ByteArray,
        val type: String = "text/html; charset=utf-8",
        // Extra response headers, each ending in CRLF.
        val extra: String = "",
    )

    private fun handle(socket: Socket) {
        /**
         * A read that stalls for 15 s throws, which ends this connection's thread.
         */
        socket.soTimeout = 15_000
        val probe = CountingInput(socket.getInputStream())
        val head = readHead(probe) ?: return
        /**
         * The baseline for drain(): everything read past this point is body.
         */
        val headBytes = probe.count
        val input = probe
        val langCode = PhoneImportLogic.langIndex(head.lang)
        // wants says which sections this build accepts, from the
        // callbacks actually wired: a hook this config does not provide
        // must not render its section.
        val wants = PhoneImportLogic.Features(
            saveUpload != null,
            backup != null,
            crash != null,
            onEpg != null,
            onList != null,
            onKeys != null,
            onVpn != null,
        )
        val out = socket.getOutputStream()
        /**
         * Routes match on method plus the path with its query removed.
         */
        val reply: Reply = when (head.method + " " + head.path) {
            "GET /" -> html(200, PhoneImportLogic.page(langCode, wants))

            "GET /r" -> if (api != null) html(200, RemoteLogic.page(langCode))
            else html(404, PhoneImportLogic.message(langCode, "bad"))

            // The browsable key form (the POST it posts to
            // remains below). Offered only
            // for a build that wires it.
            "GET /keys" -> if (onKeys != null) html(200, PhoneImportLogic.keysPage(langCode))
            else html(404, PhoneImportLogic.message(langCode, "bad"))

            "GET /transfer" -> if (backup != null) html(200, PhoneImportLogic.transferPage(langCode))
            else html(404, PhoneImportLogic.message(langCode, "bad"))

            // The crash-log view behind the SAME one-time code the page
            // prints. The first visit is the bare link (no report); with
            // ?code= the report is shown.
            "GET /crash" -> {
                // Local copies of the hooks keep the null check and the call on the same value.
                val crashFn = crash
                val given = head.query["code"]
                when {
                    crashFn == null ->
                        html(404, PhoneImportLogic.message(langCode, "bad"))
                    given == null ->
                        html(200, PhoneImportLogic.crashPage(langCode, null))
                    else -> {
                        val st = codeOk(given)
                        when (st) {
                            // A null report is shown as an empty one.
                            200 -> html(200, PhoneImportLogic.crashPage(langCode, crashFn() ?: ""))
                            403 -> html(403, PhoneImportLogic.message(langCode, "code"))
                            else -> html(st, PhoneImportLogic.message(langCode, "lock"))
                        }
                    }
                }
            }

            // Trakt sign-in: the code screen first, then with a valid code
            // the page from traktStart. Same one-time code as everything
            // else here; a build without Trakt answers 503.
            "GET /trakt" -> {
                val start = traktStart
                val given = head.query["code"]
                when {
                    start == null -> html(404, PhoneImportLogic.message(langCode, "bad"))
                    // The bare link shows the code form; codeOk runs only once a code is given.
                    given == null -> html(200, PhoneImportLogic.traktCodePage())
                    else -> {
                        val st = codeOk(given)
                        if (st != 200) html(st, PhoneImportLogic.message(langCode, if (st == 403) "code" else "lock"))
                        else start()?.let { html(200, PhoneImportLogic.traktPage(it, given)) }
                            ?: html(503, PhoneImportLogic.traktResult(
                                "Trakt is not set up in this build."))
                    }
                }
            }

            "POST /trakt" -> {
                val finish = traktFinish
                val body = readSmall(input, head.len)
                val form = PhoneImportLogic.parseForm(body ?: "")
                if (finish == null) html(404, PhoneImportLogic.message(langCode, "bad"))
                else {
                    val st = codeOk(form["code"])
                    if (st != 200) {
                        if (st == 403) html(403, PhoneImportLogic.message(langCode, "code"))
                        else html(st, PhoneImportLogic.message(langCode, "lock"))
                    } else {
                        // parseCallback yields the two halves of code|state, or null when the text
                        // has another shape.
                        val cb = TraktLogic.parseCallback(form["cb"] ?: "")
                        if (cb == null) html(400, PhoneImportLogic.traktResult(
                            "Paste the text from the helper page exactly: code|state."))
                        else {
                            val outcome = finish(cb.first, cb.second)
                            html(200, PhoneImportLogic.traktResult(
                                PhoneImportLogic.traktOutcomeText(outcome)))
                        }
                    }
                }
            }

            "POST /epg" -> {
                val body = readSmall(input, head.len)
                val form = PhoneImportLogic.parseForm(body ?: "")
                val epg = onEpg
                val st = codeOk(form["code"])
                when {
                    st != 200 -> if (st == 403) html(403, PhoneImportLogic.message(langCode, "code"))
                    else html(st, PhoneImportLogic.message(langCode, "lock"))
                    // A URL box, not a file: only http(s) links are taken.
                    epg == null -> html(400, PhoneImportLogic.message(langCode, "bad"))
                    else -> {
                        val url = (form["epg"] ?: "").trim()
                        // The prefix test is case-sensitive and runs on the trimmed text.
                        if (!url.startsWith("http://") && !url.startsWith("https://"))
                            html(400, PhoneImportLogic.message(langCode, "bad"))
                        else { epg(url); html(200, PhoneImportLogic.message(langCode, "ok")) }
                    }
                }
            }

            "POST /vpn" -> {
                // The raw config as the code-gated body, same shape as
                // /listimport, capped at 16 KiB.
                val vpn = onVpn
                // The code is checked before the size test, so an oversized body with a wrong code
                // answers 403, not 400.
                val st = codeOk(head.query["code"])
                when {
                    vpn == null -> html(404, PhoneImportLogic.message(langCode, "bad"))
                    st != 200 -> if (st == 403)
                        html(403, PhoneImportLogic.message(langCode, "code"))
                    else html(st, PhoneImportLogic.message(langCode, "lock"))
                    // 16_384 bytes is the 16 KiB VPN config cap.
                    head.len <= 0 || head.len > 16_384 ->
                        html(400, PhoneImportLogic.message(langCode, "file"))
                    else -> {
                        val text = String(readBody(input, head.len), Charsets.UTF_8)
                        // A config that fails the check is not handed on.
                        if (VpnLogic.check(text) != null) {
                            html(400, PhoneImportLogic.message(langCode, "file"))
                        } else {
                            vpn(text)
                            html(200, PhoneImportLogic.message(langCode, "ok"))
                        }
                    }
                }
            }

            "GET /backup" -> {
                val b = backup
                val st = codeOk(head.query["code"])
                when {
                    b == null -> html(404, PhoneImportLogic.message(langCode, "bad"))
                    st != 200 -> if (st == 403)
                        html(403, PhoneImportLogic.message(langCode, "code"))
                    else html(st, PhoneImportLogic.message(langCode, "lock"))
                    else -> {
                        // pl=1 asks backup to include playlists. Any other value, or none, passes
                        // false.
                        val json = b(head.query["pl"] == "1")
                        // A null backup answers 500, which the status line labels "Error".
                        if (json == null) html(500, PhoneImportLogic.message(langCode, "bad"))
                        else Reply(200, json.toByteArray(Charsets.UTF_8),
                            "application/json; charset=utf-8",
                            "Content-Disposition: attachment; filename=\"gallera_backup.json\"\r\n")
                    }
                }
            }

            "POST /restore" -> {
                val r = restore
                val st = codeOk(head.query["code"])
                when {
                    r == null -> html(404, PhoneImportLogic.message(langCode, "bad"))
                    st != 200 -> if (st == 403)
                        html(403, PhoneImportLogic.message(langCode, "code"))
                    else html(st, PhoneImportLogic.message(langCode, "lock"))
                    // Raw body (the /listimport precedent: no multipart
                    // parser on this surface), at most 4 MiB.
                    head.len <= 0 || head.len > 4_194_304L ->
                        html(400, PhoneImportLogic.message(langCode, "bad"))
                    else -> {
                        // Sized to the declared length, at most 4 MiB. Only the bytes actually
                        // received are decoded.
                        val buf = ByteArray(head.len.toInt())
                        var got = 0
                        while (got < buf.size) {
                            val n = input.read(buf, got, buf.size - got)
                            if (n < 0) break
                            got += n
                        }
                        val text = String(buf, 0, got, Charsets.UTF_8)
                        if (r(text)) html(200, PhoneImportLogic.message(langCode, "restored"))
                        else html(400, PhoneImportLogic.message(langCode, "file"))
                    }
                }
            }

            "POST /upload" -> {
                // Gates ahead of any body read: no hook = 404 like the
                // other optionals, a bad code must not cost a multi-MB read.
                val up = saveUpload
                val dir = uploadDir
                val st = codeOk(head.query["code"])
                when {
                    up == null || dir == null -> html(404, PhoneImportLogic.message(langCode, "bad"))
                    st != 200 -> if (st == 403)
                        html(403, PhoneImportLogic.message(langCode, "code"))
                    else html(st, PhoneImportLogic.message(langCode, "lock"))
                    // The 400 MiB cap applies to the declared length before any byte is read.
                    head.len <= 0 || head.len > MAX_UPLOAD ->
                        html(400, PhoneImportLogic.message(langCode, "bad"))
                    else -> {
                        dir.mkdirs()
                        val tmp = File(dir, "upload_${System.currentTimeMillis()}.part")
                        // The tmp file is deleted once saveUpload has seen it;
                        // a failed read counts as a bad file.
                        val saved = runCatching { readToFile(input, head.len, tmp) }.getOrDefault(false)
                        // A missing name reaches saveUpload as an empty string.
                        val id = if (saved) up(head.query["name"] ?: "", tmp) else null
                        // The tmp file is deleted whatever the outcome, so saveUpload must take
                        // what it needs from it before returning.
                        tmp.delete()
                        if (id == null) html(400, PhoneImportLogic.message(langCode, "file"))
                        else { onReceive(PhoneInput(id, "", "", "")); html(200, PhoneImportLogic.message(langCode, "ok")) }
                    }
                }
            }

            "POST /listimport" -> {
                // Gates ahead of the body read, like /upload: no hook =
                // 404, a bad code must not cost a buffered body. The body
                // is buffered as bytes, up to MAX_LIST_UPLOAD.
                val li = onList
                val st = codeOk(head.query["code"])
                when {
                    li == null -> html(404, PhoneImportLogic.message(langCode, "bad"))
                    st != 200 -> if (st == 403)
                        html(403, PhoneImportLogic.message(langCode, "code"))
                    else html(st, PhoneImportLogic.message(langCode, "lock"))
                    head.len <= 0 -> html(400, PhoneImportLogic.message(langCode, "bad"))
                    // An oversized list answers 413, where /upload answers 400.
                    head.len > MAX_LIST_UPLOAD ->
                        html(413, PhoneImportLogic.message(langCode, "file"))
                    else -> {
                        li(head.query["name"] ?: "", readBody(input, head.len))
                        html(200, PhoneImportLogic.message(langCode, "ok"))
                    }
                }
            }

            "POST /keys" -> {
                val body = readSmall(input, head.len)
                val form = PhoneImportLogic.parseForm(body ?: "")
                val keys = onKeys
                val st = codeOk(form["code"])
                when (st) {
                    200 -> {
                        val staged = PhoneImportLogic.toKeys(form)
                        // A missing hook or no recognised keys both answer 400, and only after a
                        // valid code.
                        if (keys == null || staged.isEmpty()) {
                            html(400, PhoneImportLogic.message(langCode, "bad"))
                        } else {
                            keys(staged)
                            html(200, PhoneImportLogic.message(langCode, "ok"))
                        }
                    }
                    403 -> html(403, PhoneImportLogic.message(langCode, "code"))
                    else -> html(st, PhoneImportLogic.message(langCode, "lock"))
                }
            }

            "POST /send" -> {
                val body = readSmall(input, head.len)
                val form = PhoneImportLogic.parseForm(body ?: "")
                val st = codeOk(form["code"])
                when (st) {
                    // Form fields that toInput cannot turn into input answer 400.
                    200 -> PhoneImportLogic.toInput(form)?.let {
                        onReceive(it)
                        html(200, PhoneImportLogic.message(langCode, "ok"))
                    } ?: html(400, PhoneImportLogic.message(langCode, "bad"))
                    403 -> html(403, PhoneImportLogic.message(langCode, "code"))
                    else -> html(st, PhoneImportLogic.message(langCode, "lock"))
                }
            }

            else -> {
                // Remote command API: GET /api/<cmd>?code=&args=
                val apiFn = api
                // Only GET reaches the API. The whole query, code included, goes to api as
                // arguments.
                if (head.method == "GET" && apiFn != null && head.path.startsWith("/api/")) {
                    val st = codeOk(head.query["code"])
                    // Failed or locked codes still answer JSON: {} with the 403 or 429 status.
                    if (st != 200) Reply(st, "{}".toByteArray(), "application/json; charset=utf-8")
                    else {
                        val cmd = head.path.removePrefix("/api/")
                        val json = apiFn(cmd, head.query)
                        if (json == null) Reply(404, "{}".toByteArray(), "application/json; charset=utf-8")
                        else Reply(200, json.toByteArray(Charsets.UTF_8), "application/json; charset=utf-8")
                    }
                } else html(404, PhoneImportLogic.message(langCode, "bad"))
            }
        }
        // Consume whatever part of the declared body the route did not
        // read (up to MAX_DRAIN) before replying.
        drain(input, head.len - (probe.count - headBytes))
        out.write(buildString {
            append("HTTP/1.1 ").append(reply.status).append(' ')
                .append(when (reply.status) {
                    // 500 and 503 fall to the generic reason phrase "Error".
                    200 -> "OK"; 400 -> "Bad Request"; 403 -> "Forbidden"
                    413 -> "Payload Too Large"
                    429 -> "Too Many Requests"; 404 -> "Not Found"; else -> "Error"
                }).append("\r\n")
            append("Content-Type: ").append(reply.type).append("\r\n")
            append("Cache-Control: no-store\r\n")
            append("X-Content-Type-Options: nosniff\r\n")
            // Self-contained pages: inline styles and scripts only,
            // requests and form posts only back to this server, images
            // only as data: URIs, and no framing.
            append("Content-Security-Policy: default-src 'none'; ")
                .append("style-src 'unsafe-inline'; script-src 'unsafe-inline'; ")
                .append("connect-src 'self'; form-action 'self'; img-src data:; ")
                .append("frame-ancestors 'none'\r\n")
            // Each extra header must already end in CRLF, since it is written as-is before
            // Content-Length.
            append(reply.extra)
            append("Content-Length: ").append(reply.body.size).append("\r\n")
            // One request per connection; the socket is closed once the reply is written.
            append("Connection: close\r\n\r\n")
        }.toByteArray(Charsets.UTF_8))
        out.write(reply.body)
        out.flush()
    }

    private fun html(status: Int, body: String) = Reply(status, body.toByteArray(Charsets.UTF_8))

    // Bounded drain of leftover body bytes. Peers may vanish mid-read,
    // and the socket timeout still decides how long a dead connection
    // can pin this thread.
    private fun drain(input: InputStream, remaining: Long) {
        // A body larger than MAX_DRAIN is not read at all, and the connection closes after the
        // reply.
        if (remaining <= 0 || remaining > MAX_DRAIN) return
        try {
            val buf = ByteArray(65536)
            var left = remaining
            while (left > 0) {
                val n = input.read(buf, 0, minOf(buf.size.toLong(), left).toInt())
                if (n < 0) break
                left -= n
            }
        } catch (_: Throwable) {
        }
    }

    // A small (at most 8 KiB) body as UTF-8 text, fewer bytes at EOF;
    // null when the body is larger.
    private fun readSmall(input: InputStream, length: Long): String? =
        if (length > 8 * 1024) null
        else {
            val buf = ByteArray(length.toInt())
            var got = 0
            while (got < buf.size) {
                val n = input.read(buf, got, buf.size - got)
                if (n < 0) break
                got += n
            }
            String(buf, 0, got, Charsets.UTF_8)
        }

    // Streams exactly `length` bytes into `file`; false when the peer
    // ends the stream early.
    private fun readToFile(input: InputStream, length: Long, file: File): Boolean {
        FileOutputStream(file).use { out ->
            val buf = ByteArray(65536)
            var left = length
            while (left > 0) {
                val n = input.read(buf, 0, minOf(65536L, left).toInt())
                // An early EOF leaves a partial file. The caller deletes it.
                if (n < 0) return false
                out.write(buf, 0, n)
                left -= n
            }
        }
        return true
    }

    // A raw POST body to a byte array - for surfaces whose caller
    // decides the charset. Fewer bytes at EOF. The caps at the calling
    // gates bound the buffer.
    private fun readBody(input: InputStream, length: Long): ByteArray {
        val parts = ArrayList<ByteArray>()
        var total = 0
        while (total < length) {
            val chunk = minOf(65536L, length - total).toInt()
            val buf = ByteArray(chunk)
            var got = 0
            while (got < buf.size) {
                val n = input.read(buf, got, buf.size - got)
                if (n < 0) break
                got += n
            }
            // Zero bytes means EOF. A short chunk below also means EOF, so reading stops there.
            if (got == 0) break
            // Copies only when a chunk came up short, so full chunks are kept without a copy.
            parts.add(if (got == buf.size) buf else buf.copyOf(got))
            total += got
            if (got < buf.size) break
        }
        // Joins the chunks. total never exceeds length, and the caller's caps keep that within an
        // Int.
        val body = ByteArray(total)
        var at = 0
        for (p in parts) { System.arraycopy(p, 0, body, at, p.size); at += p.size }
        return body
    }

    // Counts the bytes read, so handle() knows how much of the body a
    // route consumed.
    class CountingInput(private val inner: InputStream) : InputStream() {
        var count = 0L
            private set
        /**
         * The count moves only on bytes actually returned; -1 at EOF leaves it unchanged.
         */
        override fun read(): Int = inner.read().also { if (it >= 0) count++ }
        override fun read(b: ByteArray, off: Int, len: Int): Int =
            inner.read(b, off, len).also { if (it > 0) count += it }
        override fun available(): Int = inner.available()
    }

    private fun readHead(input: InputStream): Head? {
        // Collect up to CRLFCRLF (at most 8 KiB): a peer that drops
        // before finishing its headers yields no head, so its fragment
        // is never routed as if it were a real request.
        val buf = ByteArrayOutputStream()
        var matched = 0
        // At 8192 bytes the loop stops even with no blank line yet, and whatever was collected is
        // parsed as the head.
        while (buf.size() < 8192) {
            val b = input.read()
            if (b < 0) return null
            buf.write(b)
            // The last four bytes read are kept as one Int: each shift drops the oldest byte, so
            // the test below matches CR LF CR LF (0x0D 0x0A 0x0D 0x0A) whatever came before it.
            matched = (matched shl 8) or b
            if (matched == 0x0D0A0D0A) break
        }
        // The head is decoded as UTF-8 and split on CRLF; the blank lines at the end match no
        // header.
        val lines = buf.toString("UTF-8").split("\r\n")
        val request = lines.firstOrNull() ?: return null
        val parts = request.split(' ')
        if (parts.size < 2) return null
        // The first Content-Length header, matched case-insensitively. If it is absent or not a
        // number, the length is 0.
        val len = lines.firstOrNull { it.startsWith("Content-Length:", true) }
            ?.substringAfter(':')?.trim()?.toLongOrNull() ?: 0L
        val lang = lines.firstOrNull { it.startsWith("Accept-Language:", true) }
            ?.substringAfter(':')?.trim().orEmpty()
        val rawPath = parts[1]
        // A query that fails to parse becomes an empty map, so code-gated routes see no code.
        val query = if ('?' in rawPath) runCatching {
            PhoneImportLogic.parseForm(rawPath.substringAfter('?'))
        }.getOrDefault(emptyMap()) else emptyMap()
        // Path and query are split at the first '?'. Method and path are the first two
        // space-separated words of the request line.
        return Head(parts[0], rawPath.substringBefore('?'), query, len, lang)
    }

    companion object {
        // Largest leftover body drain() consumes; anything larger is
        // left unread.
        const val MAX_DRAIN = 64L * 1024 * 1024

        // Largest /listimport body.
        const val MAX_LIST_UPLOAD = 16L * 1024 * 1024

        // Largest /upload body; uploads stream to a tmp file in
        // uploadDir, never to RAM.
        const val MAX_UPLOAD = 400L * 1024 * 1024

        // The first site-local IPv4 address of an up, non-loopback
        // interface, or null.
        fun localIp(): String? =
            runCatching {
                // Any failure while listing interfaces yields null instead of an exception.
                Collections.list(NetworkInterface.getNetworkInterfaces())
                    .filter { it.isUp && !it.isLoopback }
                    .flatMap { Collections.list(it.inetAddresses) }
                    .firstOrNull { it is Inet4Address && it.isSiteLocalAddress }
                    ?.hostAddress
            }.getOrNull()
    }
}
