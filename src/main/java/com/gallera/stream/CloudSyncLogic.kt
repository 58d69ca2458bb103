package com.gallera.stream

import java.net.URLDecoder
import java.security.MessageDigest
import org.json.JSONArray
import org.json.JSONObject

/**
 * Pure decisions of the cloud sync feature: allowlist, secret deny-set, address scrub,
 * merging and upload planning. No network, no timers and no Android types.
 */
object CloudSyncLogic {

    // ---- Protocol constants --------------------------------------------------------

    private const val ACCOUNT_PREFIX = "wicked-vortex:v1:"

    const val PATH = "/api/app/v1/sync/vortex"
    const val FEATURE = "vortex_sync"
    const val VERSION = 1
    const val MAX_BYTES = 512 * 1024
    const val DEBOUNCE_MS = 90_000L
    const val MIN_PUSH_MS = 120_000L
    const val PERIODIC_MS = 15 * 60_000L
    const val STARTUP_DELAY_MS = 15_000L

    const val SECTION_FILES = "files"
    const val SECTION_PROGRESS = "progress"
    const val SECTION_ROSTER = "roster"

    // ---- Secret and forbidden key names --------------------------------------------

    /**
     * A pref name is forbidden if ANY of its camelCase/snake/dot-split keyword halves
     * hits this set, so `host`, `serverUrl`, and `lastHost` all refuse to sync, not
     * just literal `url`.
     */
    private val FORBIDDEN_KEY_WORDS: Set<String> = setOf(
        "pass", "pwd", "auth", "session", "login", "username",
        "server", "host", "hostname", "dns", "url", "uri", "link",
        "portal", "mac", "pin", "salt", "hash",
    )

    /** A pref name containing any of these substrings is forbidden. */
    private val FORBIDDEN_KEY_SUB: List<String> = listOf(
        "password", "passwd", "token", "secret", "apikey", "api_key",
        "app_key", "appkey", "credential", "cookie", "authoriz", "bearer",
    )

    /** Parental-control keys never leave this device. */
    private val PARENTAL_KEYS: Set<String> = setOf(
        "parental_hash", "parental_salt", "parental_hide", "parental_pin", "pin",
    )

    fun isForbiddenKey(name: String): Boolean {
        val lower = name.lowercase()
        // Substring test, so "tokenizer" or "authorized_at" are refused too.
        if (FORBIDDEN_KEY_SUB.any { lower.contains(it) }) return true
        // keyWords includes the whole lowercased name, so "lastHost" yields "lasthost", "last" and
        // "host" and is refused. "machine" stays one word and does not hit "mac".
        return keyWords(name).any { it in FORBIDDEN_KEY_WORDS }
    }

    /**
     * Any "parental_" prefix is secret, even if not in PARENTAL_KEYS.
     */
    fun isSecretName(name: String): Boolean =
        isForbiddenKey(name) || name in PARENTAL_KEYS || name.startsWith("parental_")

    // ---- Content scrub -------------------------------------------------------------

    /** A URL, a dotted hostname, or a literal IPv4/IPv6 address anywhere in a value. */
    private val ADDRESS = Regex(
        """(?i)(://)|(\b(?:\d{1,3}\.){3}\d{1,3}\b)|((?:[0-9a-f]{1,4}:){2,7}[0-9a-f]{0,4})|(\b[a-z0-9][a-z0-9-]{0,62}\.[a-z]{2,}\b)"""
    )

    /**
     * Deliberately broad. Any "://", dotted quad, run of colon-joined hex groups or name.tld token
     * counts. So "12:30:45" and "episode.mkv" both match, but "clip.mp4" does not, because no word
     * boundary follows "mp".
     */
    fun hasAddress(value: String): Boolean = ADDRESS.containsMatchIn(value)

    /**
     * The second alternative splits acronym boundaries: "HTTPServer" becomes "HTTP" and "Server",
     * and "serverURL" becomes "server" and "URL".
     */
    private val CAMEL = Regex("(?<=[a-z0-9])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])")

    /** Splits camelCase/PascalCase and snake/dot/dash/colon keys into lowercase words. */
    fun keyWords(name: String): Set<String> {
        val words = linkedSetOf<String>()
        words.add(name.lowercase())
        for (part in name.split('.', '_', '-', ':')) {
            if (part.isEmpty()) continue
            words.add(part.lowercase())
            for (sub in part.split(CAMEL)) {
                if (sub.isNotEmpty()) words.add(sub.lowercase())
            }
        }
        return words
    }

    /**
     * Light scrub for free-text values (a channel/movie name that drags its own URL
     * along): excise any URL or address, collapse whitespace and trim, so callers can
     * drop a value that was nothing but an address.
     */
    fun scrubText(text: String): String {
        // Whole URLs up to the next whitespace are cut first. ADDRESS alone only matches the "://"
        // and the host, which would leave path fragments behind.
        var out = text.replace(
            Regex("(?i)\\b(?:https?|rtmp|rtsp|udp|ftp)://\\S+"), " "
        )
        out = out.replace(ADDRESS, " ")
        out = out.replace(Regex("\\s+"), " ").trim()
        return out
    }

    /**
     * Rewrites a watchJson blob: drops the `u` field, drops string fields that carry
     * an address, and drops rows that still carry an address afterwards. Returns an
     * empty string when the blob cannot be parsed.
     */
    fun scrubWatchJson(json: String): String {
        val trimmed = json.trim()
        // Input that is not an array comes back unchanged. A malformed array comes back as "",
        // which callers treat as drop.
        if (!trimmed.startsWith("[")) return json
        val arr = runCatching { JSONArray(trimmed) }.getOrElse { return "" }
        val out = JSONArray()
        for (i in 0 until arr.length()) {
            val row = arr.optJSONObject(i) ?: continue
            row.remove("u")
            // Serialization checks every field, numbers and nested values included.
            if (hasAddress(row.toString())) {
                // Row still carries an address — drop whichever string field carries
                // it, keep the rest.
                for (k in row.keys().asSequence().toList()) {
                    val v = row.opt(k)
                    if (v is String && hasAddress(v)) row.remove(k)
                }
            }
            // Nested objects or arrays can still hold an address after string fields are removed.
            // Such rows are dropped whole.
            if (!hasAddress(row.toString())) out.put(row)
        }
        return out.toString()
    }

    /** Scrubs one encoded SharedPreferences value; null means the value is dropped. */
    private fun scrubPref(value: JSONArray): JSONArray? {
        // An encoded pref is [typeTag, value]. Anything shorter is dropped.
        if (value.length() < 2) return null
        return when (value.optString(0)) {
            "s" -> {
                val s = value.optString(1)
                // A string holding a JSON array is treated as a watchJson blob. An empty result
                // means it failed to parse.
                if (s.trim().startsWith("[")) {
                    val scrubbed = scrubWatchJson(s)
                    if (scrubbed.isEmpty() || hasAddress(scrubbed)) null
                    else JSONArray().put("s").put(scrubbed)
                } else if (!hasAddress(s)) {
                    JSONArray().put("s").put(s)
                } else {
                    val cleaned = scrubText(s)
                    if (cleaned.isEmpty() || hasAddress(cleaned)) null
                    else if (!s.contains('\n') && !s.contains('\t') && !s.contains('|'))
                        // A scalar string that was dirty is dropped whole, not half-kept.
                        null
                    else JSONArray().put("s").put(cleaned)
                }
            }
            "t" -> {
                val set = value.optJSONArray(1) ?: return null
                val scrubbed = JSONArray()
                for (i in 0 until set.length()) {
                    val item = scrubText(set.optString(i))
                    if (item.isNotEmpty() && !hasAddress(item)) scrubbed.put(item)
                }
                // A string set is kept even when every item was removed.
                JSONArray().put("t").put(scrubbed)
            }
            "b", "i", "l", "f" -> {
                val serialized = value.toString()
                // Re-parsed, so the output never shares the input array.
                if (hasAddress(serialized)) null else JSONArray(value.toString())
            }
            else -> null
        }
    }

    // ---- Filtering: a device's raw prefs -> wire document --------------------------

    /**
     * Builds the `files` section from one device's already-serialized prefs
     * (`{fileName: {keyName: encodedValue}}`): travelling files only, keyed by their
     * base name, secret and device-only keys dropped, values scrubbed.
     */
    fun filterFiles(files: JSONObject): JSONObject {
        val out = JSONObject()
        for (file in files.keys()) {
            // Output is keyed by base name. If two files share a base name, the one iterated last
            // overwrites the other.
            val base = SyncLogic.baseName(file)
            // gallera_keys is never sent, even where travels() allows it.
            if (!SyncLogic.travels(file) || base == "gallera_keys") continue
            val prefs = files.optJSONObject(file) ?: continue
            val filtered = JSONObject()
            for (name in prefs.keys()) {
                if (isSecretName(name) || SyncLogic.deviceOnlyKey(file, name)) continue
                val value = prefs.optJSONArray(name) ?: continue
                val scrubbed = scrubPref(value) ?: continue
                filtered.put(name, scrubbed)
            }
            if (filtered.length() > 0) out.put(base, filtered)
        }
        return out
    }

    /**
     * Builds the `progress` section: each entry keeps pos, dur, at, a name of at most
     * 120 characters and the optional `s`, `e` and `n` fields; entries with a secret
     * or address-bearing id or content are dropped whole.
     */
    fun filterProgress(progress: JSONObject): JSONObject {
        val out = JSONObject()
        for (id in progress.keys()) {
            if (hasAddress(id) || isSecretName(id)) continue
            val entry = progress.optJSONObject(id) ?: continue
            // The whole entry is checked, including fields that are not copied to the wire.
            if (hasAddress(entry.toString())) continue
            val wireEntry = JSONObject()
                .put("pos", entry.optLong("pos"))
                .put("dur", entry.optLong("dur"))
                .put("at", entry.optLong("at"))
            entry.optString("name").takeIf { it.isNotBlank() }?.let { wireEntry.put("name", it.take(120)) }
            if (entry.has("s")) wireEntry.put("s", entry.optInt("s"))
            if (entry.has("e")) wireEntry.put("e", entry.optInt("e"))
            if (entry.has("n")) wireEntry.put("n", entry.optBoolean("n"))
            // Final check on exactly what will be sent.
            if (!hasAddress(wireEntry.toString())) out.put(id, wireEntry)
        }
        return out
    }

    /** Conversions between watchJson rows and progress entries. */
    fun progressFromWatchJson(watchJson: String): JSONObject {
        val out = JSONObject()
        // An unparseable blob gives an empty object, not an error.
        val arr = runCatching { JSONArray(watchJson) }.getOrNull() ?: return out
        for (i in 0 until arr.length()) {
            val row = arr.optJSONObject(i) ?: continue
            val id = row.optString("i")
            if (id.isBlank() || hasAddress(id)) continue
            val entry = JSONObject()
                .put("pos", row.optLong("p"))
                .put("dur", row.optLong("d"))
                .put("at", row.optLong("ts"))
            row.optString("t").takeIf { it.isNotBlank() }?.let { entry.put("name", it.take(120)) }
            if (row.has("s")) entry.put("s", row.optInt("s"))
            if (row.has("e")) entry.put("e", row.optInt("e"))
            if (row.has("n")) entry.put("n", row.optBoolean("n"))
            if (!hasAddress(entry.toString())) out.put(id, entry)
        }
        return out
    }

    /**
     * s, e and n are always written, as 0 or false when absent, and t as "" without a name. So a
     * round trip through progressFromWatchJson does not give back the input exactly.
     */
    fun watchJsonFromProgress(progress: JSONObject): String {
        val arr = JSONArray()
        for (id in progress.keys()) {
            val e = progress.optJSONObject(id) ?: continue
            arr.put(
                JSONObject()
                    .put("i", id)
                    .put("t", e.optString("name"))
                    .put("p", e.optLong("pos"))
                    .put("d", e.optLong("dur"))
                    .put("ts", e.optLong("at"))
                    .put("s", e.optInt("s"))
                    .put("e", e.optInt("e"))
                    .put("n", e.optBoolean("n"))
            )
        }
        return arr.toString()
    }

    /** Username and password from an Xtream-style URL query, or null if either is missing. */
    fun xtreamCredentials(url: String): Pair<String, String>? {
        // Only the part between "?" and "#". Without "?" the query is empty and the result is
        // null.
        val query = url.substringAfter('?', "").substringBefore('#')
        if (query.isEmpty()) return null
        var username: String? = null
        var password: String? = null
        for (pair in query.split('&')) {
            val i = pair.indexOf('=')
            // Skips pairs with no "=" or an empty key. For a repeated key, the last occurrence
            // wins.
            if (i <= 0) continue
            val key = pair.substring(0, i)
            val value = pair.substring(i + 1)
            when (key) {
                "username" -> username = decode(value)
                "password" -> password = decode(value)
            }
        }
        val user = username?.trim().orEmpty()
        val pass = password?.trim().orEmpty()
        if (user.isEmpty() || pass.isEmpty()) return null
        return user to pass
    }

    private fun decode(value: String): String =
        runCatching { URLDecoder.decode(value, "UTF-8") }.getOrDefault(value)

    // ---- Accounts and profile slots ------------------------------------------------

    /** First 32 hex digits of the SHA-256 of the prefixed, trimmed, lowercased account. */
    fun accountKey(account: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
            .digest((ACCOUNT_PREFIX + account.trim().lowercase()).toByteArray(Charsets.UTF_8))
        // SHA-256 gives 32 bytes, or 64 hex digits. Taking 32 digits keeps the first 16 bytes.
        return digest.joinToString("") { "%02x".format(it) }.take(32)
    }

    fun profilePath(profile: String): String = "$PATH/${safeProfile(profile)}"

    fun safeProfile(profile: String): String =
        profile.filter { it.isLetterOrDigit() || it == '-' || it == '_' }.take(40).ifEmpty { "default" }

    /** Slot 0 is the default profile; slots 1..4 are named p1..p4. */
    fun documentName(profile: Int): String = if (profile == 0) "default" else "p$profile"

    fun parseDocumentName(name: String): Int? {
        if (name == "default") return 0
        val n = name.removePrefix("p").toIntOrNull() ?: return null
        // The round-trip check rejects "p01", "p+1" and a bare "1", which toIntOrNull would
        // otherwise accept.
        return if (n in 1..4 && name == "p$n") n else null
    }

    /** Filters both documents' sections and merges them into one new document. */
    fun mergeDocuments(local: JSONObject, remote: JSONObject, nowMs: Long, device: String, includeAll: Boolean = true): JSONObject {
        val localSections = local.optJSONObject("sections") ?: JSONObject()
        val remoteSections = remote.optJSONObject("sections") ?: JSONObject()

        // Both sides are filtered before merging, so secrets or addresses in the remote document
        // never re-enter.
        val localFiles = filterFiles(localSections.optJSONObject(SECTION_FILES) ?: JSONObject())
        val remoteFiles = filterFiles(remoteSections.optJSONObject(SECTION_FILES) ?: JSONObject())
        val mergedFiles = mergeFiles(localFiles, remoteFiles, allowUnion = includeAll)

        val localProgress = filterProgress(localSections.optJSONObject(SECTION_PROGRESS) ?: JSONObject())
        val remoteProgress = filterProgress(remoteSections.optJSONObject(SECTION_PROGRESS) ?: JSONObject())
        val mergedProgress = mergeProgress(localProgress, remoteProgress)

        val localRoster = filterRoster(localSections.optJSONObject(SECTION_ROSTER))
        val remoteRoster = filterRoster(remoteSections.optJSONObject(SECTION_ROSTER))
        val mergedRoster = mergeRoster(localRoster, remoteRoster)

        return document(mergedFiles, mergedProgress, mergedRoster, device, nowMs)
    }

    // ---- Merging -------------------------------------------------------------------

    /**
     * Union of both key sets. A key present on one side only keeps that value. For the
     * keys listed in [UNION_NL] and [UNION_PIPE], when both sides are strings, the
     * entries are unioned. Any other key takes the local value when [includeAll] is
     * set, else the remote one.
     */
    private fun mergeFilePrefs(fileName: String, local: JSONObject, remote: JSONObject, includeAll: Boolean): JSONObject {
        val out = JSONObject()
        val keys = LinkedHashSet<String>()
        keys.addAll(local.keys().asSequence())
        keys.addAll(remote.keys().asSequence())
        val nlKeys = UNION_NL[fileName]
        val pipeKeys = UNION_PIPE[fileName]
        for (key in keys) {
            val l = local.optJSONArray(key)
            val r = remote.optJSONArray(key)
            // A key whose value is not an encoded array on one side takes the other side's value.
            if (l == null) { out.put(key, r); continue }
            if (r == null) { out.put(key, l); continue }
            // Union happens only when both sides are string-typed. A type mismatch falls through
            // to the includeAll choice.
            if (nlKeys != null && key in nlKeys && l.optString(0) == "s" && r.optString(0) == "s") {
                out.put(key, JSONArray().put("s").put(unionSplit(l.optString(1), r.optString(1), "\n")))
            } else if (pipeKeys != null && key in pipeKeys && l.optString(0) == "s" && r.optString(0) == "s") {
                out.put(key, JSONArray().put("s").put(unionSplit(l.optString(1), r.optString(1), "|")))
            } else {
                out.put(key, if (includeAll) l else r)
            }
        }
        return out
    }

    /** Newline-separated string prefs that are unioned, by file. */
    private val UNION_NL = mapOf(
        "gallera_lib" to setOf("favs", "watch"),
        "gallera_hist" to setOf("ids"),
        "gallera_catfavs" to setOf("c"),
        "gallera_hidecats" to setOf("k"),
        "gallera_ignored" to setOf("k"),
        "gallera_sportalerts" to setOf("pinned"),
    )

    /** Pipe-separated string prefs that are unioned, by file. */
    private val UNION_PIPE = mapOf(
        "gallera_sportfavs" to setOf("k", "off"),
    )

    private fun stringPref(prefs: JSONObject?, key: String): String {
        val value = prefs?.optJSONArray(key) ?: return ""
        return if (value.optString(0) == "s") value.optString(1) else ""
    }

    /** All non-blank local entries, then the remote entries not seen yet, joined by [sep]. */
    internal fun unionSplit(l: String, r: String, sep: String): String {
        // Example: l="a\nb", r="b\nc\n" gives "a\nb\nc". Duplicates inside l are kept; only remote
        // entries are deduplicated.
        val left = l.split(sep).filter { it.isNotBlank() }
        val seen = LinkedHashSet<String>(left)
        val out = ArrayList<String>(left)
        for (s in r.split(sep)) if (s.isNotBlank() && seen.add(s)) out.add(s)
        return out.joinToString(sep)
    }

    fun mergeFiles(local: JSONObject, remote: JSONObject, allowUnion: Boolean = true): JSONObject {
        val out = JSONObject()
        val files = LinkedHashSet<String>()
        files.addAll(local.keys().asSequence())
        files.addAll(remote.keys().asSequence())
        for (file in files) {
            val l = local.optJSONObject(file)
            val r = remote.optJSONObject(file)
            when {
                l == null -> out.put(file, r)
                r == null -> out.put(file, l)
                else -> out.put(file, mergeFilePrefs(file, l, r, allowUnion))
            }
        }
        return out
    }

    /** Per entry, the remote one wins only when its `at` is newer. */
    fun mergeProgress(local: JSONObject, remote: JSONObject): JSONObject {
        // Copied through a string, so the caller's local object is not mutated. On equal `at`,
        // local stays.
        val out = JSONObject(local.toString())
        for (id in remote.keys()) {
            val r = remote.optJSONObject(id) ?: continue
            val l = out.optJSONObject(id)
            if (l == null || r.optLong("at") > l.optLong("at")) out.put(id, r)
        }
        return out
    }

    fun mergeRoster(local: JSONObject?, remote: JSONObject?): JSONObject? {
        if (local == null) return remote
        if (remote == null) return local
        // Remote is the base and local keys overwrite it. Remote-only keys survive.
        val out = JSONObject(remote.toString())
        for (k in local.keys()) out.put(k, local.get(k))
        return out
    }

    /** An empty roster replaces one that carries a secret key or any address. */
    fun filterRoster(roster: JSONObject?): JSONObject? {
        if (roster == null) return null
        // The whole-roster check covers nested values that the per-key loop only sees as strings.
        if (hasAddress(roster.toString())) return JSONObject()
        for (k in roster.keys()) {
            val v = roster.opt(k)
            if (isSecretName(k) || hasAddress(k) || hasAddress(v?.toString() ?: "")) {
                return JSONObject()
            }
        }
        return JSONObject(roster.toString())
    }

    // ---- Document envelope and safety ----------------------------------------------

    fun document(files: JSONObject, progress: JSONObject, roster: JSONObject?, device: String, nowMs: Long): JSONObject {
        // Inputs are filtered again here, so every document built by this method is filtered,
        // whatever the caller passed.
        val filteredProgress = filterProgress(progress)
        val sections = JSONObject()
            .put(SECTION_FILES, filterFiles(files))
            .put(SECTION_PROGRESS, filteredProgress)
        val capped = filterRoster(roster)
        // An empty or refused roster is omitted, not sent as {}.
        if (capped != null && capped.length() > 0) sections.put(SECTION_ROSTER, capped)
        return JSONObject()
            .put("version", VERSION)
            .put("updated_at", nowMs / 1000L)
            .put("device", device.take(40))
            .put("sections", sections)
    }

    fun parseDocument(body: String): JSONObject? {
        val doc = runCatching { JSONObject(body) }.getOrNull() ?: return null
        if (doc.optInt("version") != VERSION) return null
        // One address anywhere rejects the whole downloaded document.
        if (hasAddress(doc.toString())) return null
        return doc
    }

    /**
     * Walks every depth and collects every forbidden key name. Parental prefixes are not part of
     * this check; only isForbiddenKey is.
     */
    fun forbiddenKeysIn(node: Any?, out: MutableList<String> = mutableListOf()): List<String> {
        when (node) {
            is JSONObject -> for (key in node.keys()) {
                if (isForbiddenKey(key)) out.add(key)
                forbiddenKeysIn(node.opt(key), out)
            }
            is JSONArray -> for (i in 0 until node.length()) forbiddenKeysIn(node.opt(i), out)
        }
        return out
    }

    /**
     * Last check before sending: returns the serialized document, or null (skip) when
     * it has the wrong version, no sections, is too large, carries an address or a
     * forbidden key.
     */
    fun checked(doc: JSONObject): String? {
        if (doc.optInt("version") != VERSION) return null
        if (doc.optJSONObject("sections") == null) return null
        val body = doc.toString()
        // Measured in UTF-8 bytes, not characters. The limit is 524,288 bytes.
        if (body.toByteArray(Charsets.UTF_8).size > MAX_BYTES) return null
        if (hasAddress(body)) return null
        if (forbiddenKeysIn(doc).isNotEmpty()) return null
        return body
    }

    // ---- Upload planning: skip rules ----------------------------------------------

    sealed class Plan {
        data class Put(val document: String, val ifMatch: String?) : Plan()
        object Skip : Plan()
    }

    /** Every reason pushing right now would be wrong, in one decision. */
    fun planUpload(
        local: JSONObject,
        remote: JSONObject?,
        remoteEtag: String?,
        preferRemote: Boolean,
        nowMs: Long,
        device: String,
        lastPushMs: Long,
        lastSentDocument: String?,
    ): Plan {
        val sparseLocal = isSparseLocal(local)
        // Local wins conflicting keys only when the caller does not prefer remote and local is not
        // sparse.
        val includeAll = !preferRemote && !sparseLocal
        // A remote document with all sections empty is treated like no remote at all.
        val doc = if (remote != null && !isEmptySections(remote)) {
            mergeDocuments(local, remote, nowMs, device, includeAll)
        } else {
            // No usable remote doc: upload only our own filtered sections.
            val localSections = local.optJSONObject("sections") ?: JSONObject()
            val localFiles = localSections.optJSONObject(SECTION_FILES) ?: JSONObject()
            val localProgress = localSections.optJSONObject(SECTION_PROGRESS) ?: JSONObject()
            val localRoster = localSections.optJSONObject(SECTION_ROSTER)
            document(localFiles, localProgress, localRoster, device, nowMs)
        }
        if (!shouldUpload(doc, remote, preferRemote, sparseLocal)) return Plan.Skip
        val body = checked(doc) ?: return Plan.Skip
        // Only the sections are compared, so a new timestamp alone does not push.
        if (sameSections(lastSentDocument, body)) return Plan.Skip
        // Throttle. With a push at t=0, a push at t=100,000 ms is skipped; one at t=120,000 ms is
        // allowed.
        if (lastPushMs > 0 && nowMs - lastPushMs < MIN_PUSH_MS) return Plan.Skip
        // If-Match is sent only when a non-empty remote was read. Otherwise the put goes out
        // without a precondition.
        val ifMatch = if (remote != null && !isEmptySections(remote) && !remoteEtag.isNullOrBlank()) {
            remoteEtag
        } else {
            null
        }
        return Plan.Put(body, ifMatch)
    }

    /** True when no section holds any entry. */
    fun isEmptySections(doc: JSONObject?): Boolean {
        if (doc == null) return true
        val s = doc.optJSONObject("sections") ?: return true
        val files = s.optJSONObject(SECTION_FILES)
        val progress = s.optJSONObject(SECTION_PROGRESS)
        val roster = s.optJSONObject(SECTION_ROSTER)
        return (files == null || files.length() == 0) &&
            (progress == null || progress.length() == 0) &&
            (roster == null || roster.length() == 0)
    }

    fun sameSections(lastSent: String?, now: String): Boolean = try {
        // Comparison is on serialized sections text. A parse failure counts as different, so the
        // push proceeds.
        lastSent != null &&
            JSONObject(lastSent).optJSONObject("sections")?.toString() ==
            JSONObject(now).optJSONObject("sections")?.toString()
    } catch (e: Throwable) {
        false
    }

    /** True when favourites, history ids, progress and hidden categories are all empty. */
    fun isSparseLocal(doc: JSONObject?): Boolean {
        if (doc == null) return true
        val s = doc.optJSONObject("sections") ?: return true
        val files = s.optJSONObject(SECTION_FILES) ?: JSONObject()
        val lib = files.optJSONObject("gallera_lib")
        val hist = files.optJSONObject("gallera_hist")
        val favs = stringPref(lib, "favs")
        val watch = stringPref(hist, "ids")
        val progress = s.optJSONObject(SECTION_PROGRESS)
        val hidecats = stringPref(files.optJSONObject("gallera_hidecats"), "k")
        // Only these four signals count. Other prefs, and the roster, do not make a device
        // non-sparse.
        return favs.isBlank() && watch.isBlank() && (progress == null || progress.length() == 0) && hidecats.isBlank()
    }

    fun shouldUpload(doc: JSONObject, remote: JSONObject?, preferRemote: Boolean, sparseLocal: Boolean): Boolean {
        if (isEmptySections(doc)) return false
        val remoteEmpty = isEmptySections(remote)
        // With no remote data yet, the local baseline is allowed to create the cloud
        // record even when it holds little.
        if (!remoteEmpty && (isEmptySections(doc) || preferRemote && sparseLocal)) return false
        // A sparse result must not replace a remote that still holds favourites, history, progress
        // or hidden categories.
        if (!remoteEmpty && isSparseLocal(doc) && !isSparseLocal(remote)) return false
        if (!remoteEmpty && wouldEraseBackup(remote, doc)) return false
        return true
    }

    /** Counts every non-empty leaf in the document's sections. */
    fun nonEmptyValueCount(doc: JSONObject?): Int {
        fun count(node: Any?): Int = when (node) {
            // Numbers and booleans count as 1 even when 0 or false. An encoded pref ["s","x"]
            // counts 2, tag included.
            null, JSONObject.NULL -> 0
            is JSONObject -> if (node.length() == 0) 0 else node.keys().asSequence().sumOf { count(node.opt(it)) }
            is JSONArray -> if (node.length() == 0) 0 else (0 until node.length()).sumOf { count(node.opt(it)) }
            is String -> if (node.isNotEmpty()) 1 else 0
            else -> 1
        }
        return count(doc?.optJSONObject("sections"))
    }

    /**
     * True when a backup with at least five values would be replaced by a document
     * with at most two, or with fewer than a twentieth of them.
     */
    fun wouldEraseBackup(existing: JSONObject?, incoming: JSONObject): Boolean {
        val old = nonEmptyValueCount(existing)
        val new = nonEmptyValueCount(incoming)
        // Example: old=100 and new=4 gives 4*20=80<100, so this is an erase. Old=4 is never an
        // erase. The Long product cannot overflow.
        return old >= 5 && (new <= 2 || new * 20L < old)
    }

    // ---- Responses -----------------------------------------------------------------

    fun jsonError(body: String?): String? {
        val trimmed = body?.trim().orEmpty()
        if (!trimmed.startsWith("{")) return null
        // A missing or blank "error" field gives null, as does a body that is not a JSON object.
        return runCatching { JSONObject(trimmed).optString("error").takeIf { it.isNotBlank() } }.getOrNull()
    }

    /**
     * A 404 whose error is not "not_found", including a 404 with no JSON body, means the feature
     * is off.
     */
    fun isFeatureOff(status: Int, body: String?): Boolean = status == 404 && jsonError(body) != "not_found"

    fun isMissingDocument(status: Int, body: String?): Boolean = status == 404 && jsonError(body) == "not_found"

    sealed class ListResult {
        data class Ok(val profiles: List<ProfileInfo>) : ListResult()
        data class Failed(val code: Int, val retryAfterMs: Long = 0) : ListResult()
        object FeatureOff : ListResult()
    }

    data class ProfileInfo(val id: String, val updatedAt: Long, val device: String)

    fun parseList(body: String): List<ProfileInfo>? {
        val json = runCatching { JSONObject(body) }.getOrNull() ?: return null
        /**
         * An unparseable body gives null. A valid body without "profiles" gives an empty list.
         */
        val arr = json.optJSONArray("profiles") ?: return emptyList()
        val out = ArrayList<ProfileInfo>(arr.length())
        for (i in 0 until arr.length()) {
            val item = arr.optJSONObject(i) ?: continue
            // Items without a non-blank id are skipped.
            val id = item.optString("id").takeIf { it.isNotBlank() } ?: continue
            out.add(ProfileInfo(id, item.optLong("updated_at"), item.optString("device")))
        }
        return out
    }

    sealed class Push {
        data class Saved(val etag: String?) : Push()
        object Conflict : Push()
        object PreconditionRequired : Push()
        object Rejected : Push()
        object EraseRefused : Push()
        object TooLarge : Push()
        data class Failed(val code: Int, val retryAfterMs: Long = 0) : Push()
    }

    sealed class Pull {
        data class Changed(val document: String, val etag: String?) : Pull()
        object NotModified : Pull()
        object Empty : Pull()
        object FeatureOff : Pull()
        data class Failed(val code: Int, val retryAfterMs: Long = 0) : Pull()
    }
}
