package com.gallera.stream

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Google Drive sync over the raw REST API, signed in with the OAuth 2.0 device flow.
 *
 * The user is shown a code and a verification URL, approves in any browser, and
 * this class polls the token endpoint in the background. Backups and live files
 * are multipart uploads into one sync folder.
 *
 * Transport is OkHttp with explicit timeouts (see [Net]).
 */
object DriveSync {

    private const val PREFS = "gallera_drive"

    private const val SCOPE = "https://www.googleapis.com/auth/drive.file"
    private const val FILES = "https://www.googleapis.com/drive/v3/files"
    private const val UPLOAD = "https://www.googleapis.com/upload/drive/v3/files"

    private val client = Net.withTimeouts(15L, 60L)

    enum class Reason { NOT_CONNECTED, NETWORK, GOOGLE, NOT_FOUND, TOO_BIG }

    /** Failure of a Drive call, with the HTTP code and a detail where known. */
    class DriveException(val reason: Reason, val code: Int = 0, val detail: String = "") :
        Exception("Drive: $reason $code $detail")

    /** Device-flow code handle: [device] is sent back when polling, [user] and [url] are shown to the user. */
    class DeviceCode(
        val device: String,
        val user: String,
        val url: String,
        val interval: Int,
        val expiresAt: Long,
    )

    enum class SignIn { CONNECTED, DENIED, EXPIRED, FAILED }

    /** A backup file on Drive, with the optional per-file device properties. */
    class Remote(
        val id: String,
        val deviceId: String?,
        val deviceName: String?,
        val modified: Long,
        val size: Long,
    ) {
        /** True when this file was written by this device. */
        fun isThisDevice(context: Context): Boolean = deviceId != null && deviceId == Backup.deviceId(context)
    }

    private val JSON = "application/json; charset=UTF-8".toMediaType()

    private fun prefs(context: Context): SharedPreferences = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    // Whether a refresh token is stored; set by [init], sign-in and [disconnect].
    var connected: Boolean by mutableStateOf(false)
        private set

    // Time of the last successful backup, epoch millis.
    var lastBackup: Long by mutableLongStateOf(0L)
        private set

    // Detail of the most recent sign-in failure.
    var lastError: String = ""
        private set

    // This device's live file id on Drive, so a live push patches it in place
    // instead of searching for it again.
    @Volatile private var liveFileId: String? = null

    // Short-lived access token; the refresh token is the durable credential.
    private var access: String? = null
    private var accessUntil: Long = 0

    // Backup passphrase, stored encrypted like the refresh token. Null until one is saved.
    fun passphrase(context: Context): String? = prefs(context).getString("pp", null)?.let(Secrets::decrypt)

    fun savePassphrase(context: Context, passphrase: String) {
        // An invalid passphrase is ignored without any signal; the stored one is kept.
        if (!SyncLogic.validPassphrase(passphrase)) return
        // If encryption fails, nothing is saved.
        val enc = Secrets.encrypt(passphrase) ?: return
        prefs(context).edit().putString("pp", enc).apply()
    }

    fun available(): Boolean = clientId.isNotEmpty() && secret.isNotEmpty()

    /** Loads the stored connection state and last backup time. */
    fun init(context: Context) {
        // A stored token that Secrets.decrypt returns null for counts as not connected.
        connected = refreshToken(context) != null
        lastBackup = prefs(context).getLong("last", 0)
    }

    /** Start sign-in: ask Google for a device code. Network call, run on IO. */
    suspend fun start(): Result<DeviceCode> = withContext(Dispatchers.IO) {
        runCatching {
            net {
                val json = post("https://oauth2.googleapis.com/device/code", mapOf("client_id" to clientId, "scope" to SCOPE))
                // A blank user_code means the request was refused; Google's error string, if any,
                // becomes the detail.
                val user = json.optString("user_code").ifBlank { throw DriveException(Reason.GOOGLE, detail = json.optString("error").ifBlank { "no code" }) }
                DeviceCode(
                    device = json.optString("device_code"),
                    user = user,
                    url = json.optString("verification_url").ifBlank { "https://www.google.com/device" },
                    interval = json.optInt("interval", 5).coerceIn(2, 30),
                    expiresAt = System.currentTimeMillis() + json.optLong("expires_in", 900) * 1000,
                )
            }
        }
    }

    /**
     * Poll the token endpoint until the user approves, denies, or the code
     * expires. On approval the refresh token is stored and [connected] set.
     */
    suspend fun poll(context: Context, pending: DeviceCode): SignIn = withContext(Dispatchers.IO) {
        var wait = pending.interval * 1000L
        lastError = ""
        // The expiry check runs before the delay, so one last poll may still be sent slightly
        // after expiresAt.
        while (System.currentTimeMillis() < pending.expiresAt) {
            delay(wait)
            val json = runCatching {
                post(
                    "https://oauth2.googleapis.com/token",
                    mapOf(
                        "client_id" to clientId,
                        "client_secret" to secret,
                        "device_code" to pending.device,
                        "grant_type" to "urn:ietf:params:oauth:grant-type:device_code",
                    ),
                )
            }.getOrNull() ?: continue // transient network: keep polling until expiry
            val error = json.optString("error")
            if (error.isEmpty()) {
                val refresh = json.optString("refresh_token")
                if (refresh.isBlank()) { lastError = "no refresh_token"; return@withContext SignIn.FAILED }
                // When encryption fails nothing is written and the user stays disconnected.
                val enc = Secrets.encrypt(refresh) ?: run { lastError = "keystore"; return@withContext SignIn.FAILED }
                // The encrypted refresh token is written before connected is set, so a later init
                // sees the same state.
                prefs(context).edit().putString("rt", enc).apply()
                access = json.optString("access_token")
                // The token counts as expired 120 s early so a call never starts with one about to
                // lapse; expires_in 3600 (also the default) gives 3480 s, 58 minutes.
                accessUntil = System.currentTimeMillis() + (json.optLong("expires_in", 3600) - 120) * 1000
                connected = true
                return@withContext SignIn.CONNECTED
            }
            when (DriveLogic.INSTANCE.pollAnswer(error)) {
                DriveLogic.Poll.WAIT -> Unit
                // A slow_down answer adds 5 s to every later wait, so a 5 s interval becomes 10 s,
                // then 15 s, and never shrinks again.
                DriveLogic.Poll.SLOWER -> wait += 5000L
                DriveLogic.Poll.DENIED -> return@withContext SignIn.DENIED
                DriveLogic.Poll.EXPIRED -> return@withContext SignIn.EXPIRED
                DriveLogic.Poll.FAILED -> {
                    // Keep the real cause (invalid_scope, invalid_client, ...) as the failure detail.
                    lastError = error
                    return@withContext SignIn.FAILED
                }
            }
        }
        // Reached when the code runs out without a final answer, including when every poll failed
        // on the network.
        SignIn.EXPIRED
    }

    fun disconnect(context: Context) {
        // The passphrase goes with the refresh token, and the cached live id is dropped so the
        // next connection looks the live file up again.
        prefs(context).edit().remove("rt").remove("pp").apply()
        access = null
        accessUntil = 0
        liveFileId = null
        connected = false
    }

    suspend fun upload(context: Context, payload: String): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            net {
                val id = Backup.deviceId(context)
                put(context, DriveLogic.INSTANCE.fileName(id), { folder -> DriveLogic.INSTANCE.fileQuery(folder, id) }, payload)
                // lastBackup moves only after put returns without throwing.
                lastBackup = System.currentTimeMillis()
                prefs(context).edit().putLong("last", lastBackup).apply()
            }
        }
    }

    /**
     * Push live state into this device's single live file, patching it in place
     * through the cached id. A cached id that has gone away (404 on patch) is
     * cleared and the file is created fresh once.
     */
    suspend fun uploadLive(context: Context, payload: String): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            net {
                val id = Backup.deviceId(context)
                val name = DriveLogic.INSTANCE.liveFileName(id)
                val producer: (String) -> String = { folder -> DriveLogic.INSTANCE.liveFileQuery(folder, id) }
                val newId = try {
                    put(context, name, producer, payload, liveFileId)
                } catch (ex: DriveException) {
                    // Only a NOT_FOUND on a cached id is retried, and only once; the second put
                    // searches by name and its failure propagates.
                    if (ex.reason == Reason.NOT_FOUND && liveFileId != null) {
                        liveFileId = null
                        put(context, name, producer, payload)
                    } else {
                        throw ex
                    }
                }
                // An empty or invalid id leaves the cache as it is; after a retry it stays null,
                // so the next push searches again.
                if (DriveLogic.INSTANCE.validDriveId(newId)) liveFileId = newId
            }
        }
    }

    /** Download one backup's text, up to 4 MiB; anything larger is refused with
     * [Reason.TOO_BIG] instead of being buffered into memory. */
    suspend fun download(context: Context, remote: Remote): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            net {
                // 4_194_304 is 4 × 1024 × 1024. A size of 0 (unknown in the listing) passes here,
                // so the length check after download is the real limit.
                if (remote.size > 4_194_304L) throw DriveException(Reason.TOO_BIG)
                // The id goes into the URL path, so it is URL-encoded.
                val body = get(token(context), "$FILES/${java.net.URLEncoder.encode(remote.id, "UTF-8")}?alt=media")
                // length counts UTF-16 chars, not bytes.
                if (body.length > 4_194_304) throw DriveException(Reason.TOO_BIG)
                body
            }
        }
    }

    /** Backup files in the sync folder, newest first. */
    suspend fun list(context: Context): Result<List<Remote>> = withContext(Dispatchers.IO) {
        runCatching {
            net {
                val token = token(context)
                // A missing folder yields an empty list; listing never creates the folder.
                val folder = folder(context, token, create = false) ?: return@net emptyList()
                // Only one page of at most 50 files is read, newest first.
                val query = "${FILES}?q=${java.net.URLEncoder.encode(DriveLogic.INSTANCE.listQuery(folder), "UTF-8")}" +
                    "&orderBy=modifiedTime%20desc&pageSize=50&fields=files(id,name,modifiedTime,size,appProperties)"
                val files = JSONObject(get(token, query)).optJSONArray("files") ?: JSONArray()
                (0 until files.length()).mapNotNull { index ->
                    val item = files.optJSONObject(index) ?: return@mapNotNull null
                    val name = item.optString("name")
                    // Other files in the folder, for example live files, are not backups and are
                    // skipped.
                    if (!DriveLogic.INSTANCE.isSyncFile(name)) return@mapNotNull null
                    val props = item.optJSONObject("appProperties")
                    Remote(
                        id = item.optString("id"),
                        deviceId = DriveLogic.INSTANCE.deviceIdOf(name),
                        deviceName = props?.optString("deviceName")?.takeIf(String::isNotBlank),
                        modified = DriveLogic.INSTANCE.parseTime(item.optString("modifiedTime")),
                        size = item.optString("size").toLongOrNull() ?: 0,
                    )
                }
            }
        }
    }

    /**
     * Live files in the sync folder, one per device. Entries whose name carries
     * no device id or whose file id is invalid are skipped.
     */
    suspend fun listLive(context: Context): Result<List<Remote>> = withContext(Dispatchers.IO) {
        runCatching {
            net {
                val token = token(context)
                val folder = folder(context, token, create = false) ?: return@net emptyList()
                val query = "${FILES}?q=${java.net.URLEncoder.encode(DriveLogic.INSTANCE.liveListQuery(folder), "UTF-8")}" +
                    "&pageSize=50&fields=files(id,name,modifiedTime,size,appProperties)"
                val files = JSONObject(get(token, query)).optJSONArray("files") ?: JSONArray()
                (0 until files.length()).mapNotNull { index ->
                    val item = files.optJSONObject(index) ?: return@mapNotNull null
                    val owner = DriveLogic.INSTANCE.liveDeviceIdOf(item.optString("name")) ?: return@mapNotNull null
                    val id = item.optString("id").takeIf(DriveLogic.INSTANCE::validDriveId) ?: return@mapNotNull null
                    val props = item.optJSONObject("appProperties")
                    Remote(
                        id = id,
                        deviceId = owner,
                        deviceName = props?.optString("deviceName")?.takeIf(String::isNotBlank),
                        modified = DriveLogic.INSTANCE.parseTime(item.optString("modifiedTime")),
                        size = item.optString("size").toLongOrNull() ?: 0,
                    )
                }
            }
        }
    }

    private fun refreshToken(context: Context): String? = prefs(context).getString("rt", null)?.let(Secrets::decrypt)

    /** Bearer token, refreshed when near expiry. An invalid_grant answer ends the
     * session: the stored refresh token is dropped and a reconnect is required. */
    private fun token(context: Context): String {
        // The cached access token is reused until accessUntil; after that a refresh is posted on
        // every call.
        access?.let { if (System.currentTimeMillis() < accessUntil) return it }
        val refresh = refreshToken(context) ?: throw DriveException(Reason.NOT_CONNECTED)

        val json = post(
            "https://oauth2.googleapis.com/token",
            mapOf(
                "client_id" to clientId,
                "client_secret" to secret,
                "refresh_token" to refresh,
                "grant_type" to "refresh_token",
            ),
        )
        // Only invalid_grant ends the session; disconnect also deletes the saved passphrase. Any
        // other error falls through to the blank-token check below.
        if (json.optString("error") == "invalid_grant") {
            disconnect(context)
            throw DriveException(Reason.NOT_CONNECTED)
        }
        val fresh = json.optString("access_token").ifBlank {
            throw DriveException(Reason.GOOGLE, detail = json.optString("error").ifBlank { "no token" })
        }
        access = fresh
        accessUntil = System.currentTimeMillis() + (json.optLong("expires_in", 3600) - 120) * 1000
        return fresh
    }

    /** The sync folder's id, created when [create] is set. Null when it doesn't exist and isn't created. */
    private fun folder(context: Context, token: String, create: Boolean): String? {
        val query = "${FILES}?q=${java.net.URLEncoder.encode(DriveLogic.INSTANCE.folderQuery(), "UTF-8")}" +
            "&orderBy=createdTime&pageSize=1&fields=files(id)"
        val found = JSONObject(get(token, query)).optJSONArray("files")
            ?.optJSONObject(0)?.optString("id")?.takeIf(String::isNotBlank)
        // A found id that fails validation is treated as absent, so a new folder may be created.
        if (found != null) {
            // A folder id must be valid before it goes into upload URLs.
            if (DriveLogic.INSTANCE.validDriveId(found)) return found
        }
        if (!create) return null

        val body = JSONObject().put("name", "Wicked Vortex Sync").put("mimeType", "application/vnd.google-apps.folder")
        val builder = Request.Builder()
        builder.url("${FILES}?fields=id")
        builder.header("Authorization", "Bearer $token")
        builder.method("POST", body.toString().toRequestBody(JSON))
        val newId = client.newCall(builder.build()).execute().use { response ->
            if (!response.isSuccessful) throw DriveException(Reason.GOOGLE, response.code, "folder")
            JSONObject(response.body?.string() ?: "").optString("id")
        }
        // A new folder's id is validated before it is returned for use in upload metadata.
        if (!DriveLogic.INSTANCE.validDriveId(newId)) throw DriveException(Reason.GOOGLE, detail = "folder id")
        return newId
    }

    // Upload a file named [name] with this device's identity in its properties.
    // Without existingId the file is looked up in the sync folder through the
    // query onFolder builds from the folder id, and created there when missing;
    // with existingId that file is patched in place. Returns the file id Drive
    // answers with, else the known id, else "".
    private fun put(
        context: Context,
        name: String,
        onFolder: (String) -> String,
        payload: String,
        existingId: String? = null,
    ): String {
        val token = token(context)
        val id = Backup.deviceId(context)
        // folder with create = true returns an id or throws, so the !! holds; a known id skips the
        // folder lookup entirely.
        val folder = if (existingId == null) folder(context, token, create = true)!! else null
        val existing = existingId ?: run {
            // Only the first match is used when several files answer the query.
            val query = "${FILES}?q=${java.net.URLEncoder.encode(onFolder(folder!!), "UTF-8")}&fields=files(id)"
            JSONObject(get(token, query)).optJSONArray("files")
                ?.optJSONObject(0)?.optString("id")?.takeIf(String::isNotBlank)
        }
        val props = JSONObject().put("deviceId", id).put("deviceName", Backup.deviceName())
        val metadata = JSONObject().put("appProperties", props)
        // Name and parent are set only on create; a PATCH keeps the file's name and place, while
        // appProperties are rewritten on every upload.
        if (existing == null) metadata.put("name", name).put("parents", JSONArray().put(folder))
        // Drive's multipart upload reads the metadata part first and the media part second, so the
        // order of addPart matters.
        val requestBody = MultipartBody.Builder()
            .setType("multipart/related".toMediaType())
            .addPart(metadata.toString().toRequestBody(JSON))
            .addPart(payload.toRequestBody(JSON))
            .build()
        val (url, method) = if (existing != null) {
            "$UPLOAD/$existing?uploadType=multipart&fields=id" to "PATCH"
        } else {
            "$UPLOAD?uploadType=multipart&fields=id" to "POST"
        }
        val builder = Request.Builder()
            .header("Authorization", "Bearer $token")
            .url(url)
        builder.method(method, requestBody)
        client.newCall(builder.build()).execute().use { response ->
            // A patch through a cached id that has gone away fails with 404;
            // the caller then creates the file afresh.
            if (response.code == 404 && existingId != null) throw DriveException(Reason.NOT_FOUND)
            if (!response.isSuccessful) throw DriveException(Reason.GOOGLE, response.code)
            // An unreadable answer body does not fail an upload that already succeeded; the known
            // id is used instead.
            val returnedId = runCatching { JSONObject(response.body?.string() ?: "").optString("id") }.getOrNull()
            return returnedId?.takeIf(DriveLogic.INSTANCE::validDriveId)
                ?: existing
                ?: ""
        }
    }

    // Plain GET with bearer token; 404 as NOT_FOUND, other bad status as GOOGLE.
    private fun get(token: String, url: String): String {
        val builder = Request.Builder()
        builder.url(url)
        builder.header("Authorization", "Bearer $token")
        client.newCall(builder.build()).execute().use { response ->
            if (response.code == 404) throw DriveException(Reason.NOT_FOUND)
            if (!response.isSuccessful) throw DriveException(Reason.GOOGLE, response.code)
            return response.body?.string() ?: ""
        }
    }

    // Form-encoded POST, parsed as JSON regardless of status (token endpoint returns errors in body).
    private fun post(url: String, fields: Map<String, String>): JSONObject {
        val body = FormBody.Builder().apply { fields.forEach { (key, value) -> add(key, value) } }.build()
        val builder = Request.Builder()
        builder.url(url)
        builder.method("POST", body)
        client.newCall(builder.build()).execute().use { resp ->
            return runCatching { JSONObject(resp.body?.string() ?: "") }.getOrNull()
                ?: throw DriveException(Reason.GOOGLE, resp.code, "no JSON")
        }
    }

    // Guard a call; pass through the app's own errors, convert I/O failures to NETWORK.
    private fun <T> net(block: () -> T): T = try {
        block()
    } catch (ex: DriveException) {
        throw ex
    } catch (ex: IOException) {
        // Timeouts and connection failures are IOExceptions and become NETWORK with just the class
        // name. JSON parse errors are not IOExceptions, so they pass through and the caller's
        // runCatching turns them into a failed Result.
        throw DriveException(Reason.NETWORK, detail = ex.javaClass.simpleName)
    }

    // Build-time credentials, empty in this build.
    val clientId: String get() = "".trim()

    private val secret: String get() = "".trim()
}
