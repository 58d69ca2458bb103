/*
 * Renders the HTML pages a phone opens to send playlists, guide addresses, API keys, backups, list
 * exports and VPN files to the TV, and parses what those pages send back. Every form asks for the
 * code shown on the TV, which newCode generates and pairingExpired limits in time. A posted
 * URL-encoded body goes through parseForm, and the resulting field map goes to toInput for
 * playlists or toKeys for API keys. The field names those two read match the input names written
 * into page and keysPage. The object keeps no mutable state of its own; randomness comes from the
 * Random the caller passes in.
 */
package com.gallera.stream

import java.net.URLDecoder
import java.util.Locale
import java.util.Random

/**
 * Reine Logik der Telefon-Eingabeseite.
 */
object PhoneImportLogic {

    /**
     * Length of the pairing code; the pages reuse it as the maxlength of every code input, so
     * changing it changes both.
     */
    const val CODE_LEN = 8
    /**
     * The alphabet has 32 symbols, so an eight-character code has 32^8 = 2^40 possible values.
     */
    private const val ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"  // ohne verwechselbare 0/O, 1/I

    // Kopplung gilt fuenf Minuten.
    const val PAIR_WINDOW_MS = 300_000L

    // Gemeinsames Stylesheet der Hilfsseiten.
    private const val CSS = """body{font-family:system-ui,sans-serif;background:#0B0F19;color:#fff;margin:0;padding:20px;max-width:560px}
h1{font-size:22px}h2{font-size:16px;color:#9aa;margin-top:28px}a{color:#86EFAC}pre{white-space:pre-wrap;background:#171a26;padding:12px;border-radius:10px;font-size:13px}
input,textarea{width:100%;box-sizing:border-box;padding:14px;margin:6px 0;border-radius:10px;border:1px solid #333;background:#171a26;color:#fff;font-size:16px}
input[type=checkbox]{width:auto}label{display:block;margin:8px 0}
button{width:100%;padding:14px;margin-top:10px;border:0;border-radius:10px;background:#4ADE80;color:#0B0F19;font-size:17px;font-weight:700}"""

    /** Uebersetzt s in die Sprache mit dem Index i. */
    private fun tr(i: Int, s: String) = I18nCore.translate(s, i)

    /**
     * Draws each of the CODE_LEN characters independently and uniformly from ALPHABET with the
     * caller's Random, so its quality decides how guessable the code is.
     */
    fun newCode(random: Random): String {
        val sb = StringBuilder(CODE_LEN)
        repeat(CODE_LEN) { sb.append(ALPHABET[random.nextInt(ALPHABET.length)]) }
        return sb.toString()
    }

    /** Abgelaufen, wenn die Kopplung gestartet wurde und seitdem windowMs vergangen sind. */
    fun pairingExpired(startedAt: Long, now: Long, windowMs: Long = PAIR_WINDOW_MS): Boolean =
        startedAt > 0L && now - startedAt >= windowMs

    /** Erste bekannte Sprache aus einem Accept-Language-Kopf, sonst 0. */
    fun langIndex(acceptLanguage: String): Int {
        // Tries the parts in header order and ignores q weights, so "en;q=0.1,de" still picks en
        // if en is known.
        for (part in acceptLanguage.split(',')) {
            // Example: " de-CH;q=0.9" becomes "de-CH" after dropping the weight and trimming, then
            // "de" after dropping the region, then is lowercased with Locale.ROOT so the result
            // does not depend on the device locale.
            val code = part.substringBefore(';').trim().substringBefore('-').lowercase(Locale.ROOT)
            val idx = I18nCore.CODES.indexOf(code)
            // The first part whose base code is in I18nCore.CODES wins; unknown codes such as "xx"
            // are skipped.
            if (idx >= 0) return idx
        }
        // No part matched, so the page falls back to language index 0.
        return 0
    }

    /** Zerlegt ein URL-kodiertes Formular (a=b&c=d). */
    fun parseForm(body: String): Map<String, String> =
        body.split('&')
            .filter { it.contains('=') }
            .associate {
                // Splits on the first '=' only, so "a=b=c" gives key "a" and value "b=c"; parts
                // with no '=' were already filtered out.
                val k = it.substringBefore('=')
                val v = it.substringAfter('=')
                // URLDecoder turns '+' into a space and %XX into bytes read as UTF-8; a malformed
                // escape makes it throw IllegalArgumentException out of parseForm. With a repeated
                // key, associate keeps the last value.
                URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
            }

    /**
     * Wandelt die abgetippten Formularfelder in die fuer den TV geeignete Eingabe. null wenn unvollstaendig.
     * Ist eine URL angegeben, muss sie mit http:// oder https:// beginnen; sonst braucht Xtream
     * Server, Benutzer und Passwort.
     */
    fun toInput(fields: Map<String, String>): PhoneInput? {
        // A missing field and a field of only spaces are treated the same: both become an empty
        // string after trim.
        val url = fields["url"].orEmpty().trim()
        // A non-empty url takes priority: the Xtream fields are then never read, even if they are
        // filled.
        if (url.isNotEmpty()) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                // URL mode: the three Xtream slots of PhoneInput are empty strings.
                return PhoneInput(url, "", "", "")
            }
        } else {
            // Xtream mode is reached only when url is empty after trimming.
            val host = fields["host"].orEmpty().trim()
            val user = fields["user"].orEmpty().trim()
            val pass = fields["pass"].orEmpty().trim()
            if (host.isNotEmpty() && user.isNotEmpty() && pass.isNotEmpty()) {
                return PhoneInput("", host, user, pass)
            }
        }
        // Reached either for a url without an http or https prefix or for an incomplete Xtream
        // login.
        return null
    }

    /** Bereinigte API-Schluessel aus dem Formular; leere Felder fallen weg. */
    fun toKeys(fields: Map<String, String>): Map<String, String> =
        listOf("tmdb", "omdb", "os", "sd")
            .associateWith { SubSearchLogic.cleanKey(fields[it] ?: "") }
            .filterValues { it.isNotEmpty() }

    // ── Web-UI ──

    class Features(
        val upload: Boolean = false,
        val transfer: Boolean = false,
        val crash: Boolean = false,
        val epg: Boolean = false,
        val list: Boolean = false,
        val keys: Boolean = false,
        val vpn: Boolean = false,
    )

    /** Startseite mit Playlist-Formularen; weitere Abschnitte je nach Features. */
    fun page(lang: Int, f: Features): String {
        /**
         * This local tr shadows the object's two-argument tr and binds the page language.
         */
        fun tr(s: String) = I18nCore.translate(s, lang)
        /**
         * Each optional section is either its HTML plus, for file sections, its upload script, or
         * an empty string, so a disabled feature adds nothing to the page.
         */
        val upload = if (f.upload) """<h2>${tr("or a playlist file from your phone")}</h2>
<input id="uc" maxlength="$CODE_LEN" placeholder="${tr("Code from the TV")}">
<input id="uf" type="file" accept=".m3u,.m3u8,.txt,audio/x-mpegurl,application/vnd.apple.mpegurl,text/plain">
<button onclick="up()">${tr("Upload file")}</button><p id="us"></p>""" +
            sendFileJs("up", "/upload", "uc", "uf", "us") else ""
        /**
         * This section posts a normal form to /epg, unlike the file sections, which upload through
         * sendFileJs.
         */
        val epg = if (f.epg) """<form method="post" action="/epg"><h2>${tr("TV guide address (EPG, XMLTV)")}</h2>
<input name="code" maxlength="$CODE_LEN" placeholder="${tr("Code from the TV")}" required>
<textarea name="epg" rows="3" placeholder="http://…/xmltv.php?username=…&amp;password=…"></textarea>
<button type="submit">${tr("Send to TV")}</button></form>""" else ""
        /**
         * The ids lc, lf and ls must match the ids passed to sendFileJs below, or the script finds
         * no element.
         */
        val list = if (f.list) """<h2>${tr("Import & Trakt (Letterboxd, MyAnimeList, Trakt)")}</h2>
<p>${tr("Choose the export file: Letterboxd ZIP or CSV, MyAnimeList XML. Titles found in your playlist go to the watchlist or history.")}</p>
<input id="lc" maxlength="$CODE_LEN" placeholder="${tr("Code from the TV")}">
<input id="lf" type="file">
<button onclick="lu()">${tr("Upload list")}</button><p id="ls"></p>""" +
            sendFileJs("lu", "/listimport", "lc", "lf", "ls") else ""
        /**
         * Uses ids vc, vf and vs, distinct from the other upload sections so they can share one
         * page.
         */
        val vpn = if (f.vpn) """<h2>${tr("WireGuard configuration (VPN)")}</h2>
<p>${tr("Choose the .conf file of your VPN provider. It contains a private key: only send it over your own Wi-Fi.")}</p>
<input id="vc" maxlength="$CODE_LEN" placeholder="${tr("Code from the TV")}">
<input id="vf" type="file" accept=".conf,text/plain">
<button onclick="vp()">${tr("Upload file")}</button><p id="vs"></p>""" +
            sendFileJs("vp", "/vpn", "vc", "vf", "vs") else ""
        /**
         * Keys, transfer and crash sections are plain links to their own pages.
         */
        val keys = if (f.keys)
            "<h2><a href=\"/keys\">${tr("Enter API keys (TMDB, OMDb, subtitles)")}</a></h2>" else ""
        /**
         * Links to the page built by transferPage.
         */
        val transfer = if (f.transfer)
            "<h2><a href=\"/transfer\">${tr("Transfer settings to another device")}</a></h2>" else ""
        /**
         * Links to the page built by crashPage.
         */
        val crash = if (f.crash)
            "<h2><a href=\"/crash\">${tr("Show the last crash report")}</a></h2>" else ""
        /**
         * The lang attribute falls back to "en" when lang is outside CODES. The sections are
         * appended in a fixed order after the two playlist forms, which both post to /send and
         * differ only in which fields toInput will find.
         */
        return """<!doctype html><html lang="${I18nCore.CODES.getOrElse(lang) { "en" }}"><head><meta charset="utf-8"><meta name="viewport" content="width=device-width,initial-scale=1">
<title>Wicked Vortex</title><style>
body{font-family:system-ui,sans-serif;background:#0B0F19;color:#fff;margin:0;padding:20px;max-width:560px}
h1{font-size:22px}h2{font-size:16px;color:#9aa;margin-top:28px}
input,textarea{width:100%;box-sizing:border-box;padding:14px;margin:6px 0;border-radius:10px;border:1px solid #333;background:#171a26;color:#fff;font-size:16px}
button{width:100%;padding:14px;margin-top:10px;border:0;border-radius:10px;background:#4ADE80;color:#0B0F19;font-size:17px;font-weight:700}
</style></head><body><h1>Wicked Vortex</h1>
<p>${tr("Send your playlist to the TV. You can see the code on the screen.")}</p>
<form method="post" action="/send"><h2>${tr("M3U link")}</h2>
<input name="code" maxlength="$CODE_LEN" placeholder="${tr("Code from the TV")}" required>
<textarea name="url" rows="3" placeholder="http://…/playlist.m3u"></textarea>
<button type="submit">${tr("Send to TV")}</button></form>
<form method="post" action="/send"><h2>${tr("or Xtream login")}</h2>
<input name="code" maxlength="$CODE_LEN" placeholder="${tr("Code from the TV")}" required>
<input name="host" placeholder="${tr("Server (e.g. http://server.tld:8080)")}">
<input name="user" placeholder="${tr("Username")}" autocapitalize="off">
<input name="pass" placeholder="${tr("Password")}" autocapitalize="off">
<button type="submit">${tr("Send to TV")}</button></form>$upload$epg$list$vpn$keys$transfer$crash</body></html>"""
    }

    /** Startseite ohne zusaetzliche Abschnitte. */
    fun page(lang: Int): String = page(lang, Features())

    /**
     * Crash-Seite: ohne Text das Formular fuer den Code, sonst der Text zum Kopieren.
     */
    fun crashPage(lang: Int, text: String?): String {
        // Local tr bound to this page's language.
        fun tr(s: String) = I18nCore.translate(s, lang)
        // Escapes & first so the &lt; and &gt; added next are not escaped a second time. null and
        // blank text are handled differently: null shows the code form, blank means no crash is
        // saved.
        val esc = text?.replace("&", "&amp;")?.replace("<", "&lt;")?.replace(">", "&gt;")
        // The null case is checked first, so in the later branches text is smart-cast to non-null.
        val body = when {
            // This form uses GET, so the code comes back to /crash as a query parameter.
            text == null -> """<form method="get" action="/crash"><input name="code" maxlength="$CODE_LEN" placeholder="${tr("Code from the TV")}" required>
<button type="submit">${tr("Show")}</button></form>"""
            // Text of only whitespace counts as no saved crash.
            text.isBlank() -> "<p>${tr("No crash saved.")}</p>"
            else -> "<p>${tr("Select and copy the text, e.g. for a bug report on GitHub.")}</p>" +
                "<pre>$esc</pre>"
        }
        // Uses the shared CSS constant, unlike page, which inlines its own styles.
        return """<!doctype html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width,initial-scale=1"><title>Wicked Vortex</title><style>$CSS</style></head><body>
<h1>${tr("Crash report")}</h1>$body</body></html>"""
    }

    /**
     * Seite zum Eintragen der API-Schluessel fuer den TV.
     */
    fun keysPage(lang: Int): String {
        // Local tr bound to this page's language.
        fun tr(s: String) = I18nCore.translate(s, lang)
        // The input names tmdb, omdb, os and sd are the exact keys toKeys reads, and autocomplete
        // and spellcheck are off so the phone does not alter pasted keys.
        return """<!doctype html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width,initial-scale=1"><title>Wicked Vortex</title><style>$CSS</style></head><body>
<h1>${tr("API keys")}</h1>
<p>${tr("Paste the keys here, e.g. from the clipboard. Empty fields keep the stored key.")}</p>
<form method="post" action="/keys">
<input name="code" maxlength="$CODE_LEN" placeholder="${tr("Code from the TV")}" required>
<h2>TMDB</h2><input name="tmdb" placeholder="${tr("TMDB API key (v3)")}" autocapitalize="off" autocomplete="off" spellcheck="false">
<h2>OMDb</h2><input name="omdb" placeholder="${tr("OMDb API key")}" autocapitalize="off" autocomplete="off" spellcheck="false">
<h2>OpenSubtitles</h2><input name="os" placeholder="${tr("OpenSubtitles API key")}" autocapitalize="off" autocomplete="off" spellcheck="false">
<h2>SubDL</h2><input name="sd" placeholder="${tr("SubDL API key")}" autocapitalize="off" autocomplete="off" spellcheck="false">
<button type="submit">${tr("Send to TV")}</button></form>
<p>${tr("The keys are yours alone. Do not share them.")}</p></body></html>"""
    }

    /**
     * Skript, das die gewaehlte Datei zusammen mit dem Code per POST an path schickt und die
     * Antwort als Seite anzeigt. label ist der JS-Funktionsname.
     */
    private fun sendFileJs(label: String, path: String, codeId: String, fileId: String, statusId: String) =
        "<script>function $label(){var f=document.getElementById('$fileId').files[0];var c=document.getElementById('$codeId').value;" +
            "if(!f){return}\ndocument.getElementById('$statusId').textContent='…';" +
            "fetch('$path?code='+encodeURIComponent(c)+'&name='+encodeURIComponent(f.name),{method:'POST',body:f})" +
            "\n.then(function(r){return r.text()}).then(function(t){document.open();document.write(t);document.close()}).catch(function(e){document.getElementById('$statusId').textContent='Error: '+((e&&e.message)||e)})}</script>"

    /** Seite zum Uebertragen der Einstellungen: Backup herunterladen und wiederherstellen. */
    fun transferPage(lang: Int): String {
        // Local tr bound to this page's language.
        fun tr(s: String) = I18nCore.translate(s, lang)
        // Download is a GET form, so the checkbox adds pl=1 to the /backup query only when it is
        // ticked. Restore instead posts the chosen file through sendFileJs to /restore.
        return """<!doctype html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width,initial-scale=1"><title>Wicked Vortex</title><style>$CSS</style></head><body>
<h1>${tr("Transfer to another device")}</h1>
<p>${tr("1. Download the backup on the old device. 2. Open this page on the new device and upload the file.")}</p>
<form method="get" action="/backup"><h2>${tr("Download backup")}</h2>
<input name="code" maxlength="$CODE_LEN" placeholder="${tr("Code from the TV")}" required>
<label><input type="checkbox" name="pl" value="1"> ${tr("Include playlists with logins")}</label>
<button type="submit">${tr("Download")}</button></form>
<h2>${tr("Upload backup")}</h2>
<input id="rc" maxlength="$CODE_LEN" placeholder="${tr("Code from the TV")}">
<input id="rf" type="file" accept=".json,application/json">
<button onclick="rs()">${tr("Restore")}</button><p id="rst"></p>${sendFileJs("rs", "/restore", "rc", "rf", "rst")}<p>${tr("The file with playlists contains your logins. Do not share it.")}</p></body></html>"""
    }

    /** Startseite auf Deutsch oder Englisch. */
    fun page(german: Boolean): String =
        page(I18nCore.CODES.indexOf(if (german) "de" else "en"))

    /** Antwortseite nach dem Absenden. */
    fun message(lang: Int, kind: String): String {
        // Picks an English source string by kind and translates it with the object-level tr. Any
        // kind not listed, including a misspelled one, gets the too-many-attempts text.
        val text = tr(
            lang,
            when (kind) {
                "ok" -> "Sent. Now look at the TV."
                "bad" -> "Input incomplete or invalid."
                "code" -> "Wrong code. Go back and try again."
                "file" -> "The file could not be used."
                "restored" -> "Restored. The app restarts on the TV."
                else -> "Too many attempts. Restart on the TV."
            },
        )
        // Has no title and inline styles instead of CSS, so it stays a minimal page.
        return """<!doctype html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width,initial-scale=1"></head>
<body style="font-family:system-ui,sans-serif;background:#0B0F19;color:#fff;padding:24px"><h2>$text</h2></body></html>"""
    }

    /** Helfer ohne Sprachindex: true → Deutsch, sonst Englisch. */
    fun message(german: Boolean, kind: String): String =
        message(I18nCore.CODES.indexOf(if (german) "de" else "en"), kind)

    // --- Trakt-Seiten ---------------------------------------------------------------------------

    private fun traktWrap(title: String, body: String): String =
        """<!doctype html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width,initial-scale=1"><title>Wicked Vortex</title><style>$CSS</style></head><body>
<h1>$title</h1>$body</body></html>"""

    /** 1. Seite: den Code vom Fernseher abfragen. */
    fun traktCodePage(): String = traktWrap("Trakt sign-in",
        "<form method=\"get\" action=\"/trakt\"><input name=\"code\" inputmode=\"numeric\" " +
            "maxlength=\"4\" placeholder=\"Code from the TV\" required>\n<button type=\"submit\">" +
            "Continue</button></form>")

    /** 2. Seite: der Anmeldeschalter nach Trakt und das Feld für die Antwort zurück. */
    fun traktPage(url: String, code: String): String {
        // Escapes & and double quotes because the URL goes inside a double-quoted href. & comes
        // first so the &quot; added next stays intact.
        val u = url.replace("&", "&amp;").replace("\"", "&quot;")
        // Keeps only digits, so the value written into the hidden input's value attribute cannot
        // contain quotes or markup.
        val c = code.filter { it.isDigit() }
        return traktWrap("Sign in to Trakt",
            "<p>1. Tap the button and sign in to Trakt.</p>\n" +
                "<p><a href=\"$u\" target=\"_blank\" rel=\"noopener\">Sign in to Trakt</a></p>\n" +
                "<p>2. Trakt sends you to a page with a code. Copy the whole text shown there " +
                "(code|state) and paste it below.</p>\n" +
                "<form method=\"post\" action=\"/trakt\"><input type=\"hidden\" name=\"code\" value=\"$c\">\n" +
                "<textarea name=\"cb\" rows=\"3\" style=\"width:100%\" placeholder=\"code|state\" required></textarea>\n" +
                "<button type=\"submit\">Send to TV</button></form>")
    }

    /**
     * Escapes & before <, so the &lt; it adds is not escaped a second time.
     */
    fun traktResult(message: String): String =
        traktWrap("Trakt", "<p>${message.replace("&", "&amp;").replace("<", "&lt;")}</p>")

    /** Ausgang des Austausches in Worte übersetzen. */
    fun traktOutcomeText(o: TraktAuth.Outcome): String = when (o) {
        // Maps each outcome to fixed English text. The when has no else branch, so a new Outcome
        // constant makes this fail to compile until it is mapped here.
        TraktAuth.Outcome.OK ->
            "Signed in to Trakt. You can go back to the TV."
        // Nothing was stored on the TV in this case, so a retry on the same device would end the
        // same way.
        TraktAuth.Outcome.NO_KEYSTORE ->
            "This device cannot store the sign-in securely, so nothing was saved."
        // Points the user back to the TV page to retry.
        TraktAuth.Outcome.NETWORK ->
            "Trakt could not be reached. Try again on the TV page."
        // Asks for a restart from the TV page rather than another paste.
        TraktAuth.Outcome.REJECTED ->
            "The sign-in was not accepted. Start again from the TV page."
    }
}
