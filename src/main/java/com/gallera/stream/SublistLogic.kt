package com.gallera.stream

import java.net.URLDecoder
import java.net.URLEncoder

// Formato clave=valor por línea, valores URL-encodeados.

/** Codifica pares clave→valor (omite null) en formato clave=valor por línea, URL-encodeado. */
internal fun kv(vararg pairs: Pair<String, String?>): String =
    pairs.mapNotNull { (k, v) ->
        v?.let { "$k=${URLEncoder.encode(it, "UTF-8")}" }
    }.joinToString("\n")

/** Decodifica clave=valor por línea (URL-decodeado). null si vacío o malformado. */
internal fun unkv(s: String?): Map<String, String>? {
    if (s.isNullOrBlank()) return null
    return try {
        // kv URL-encodes values, so embedded newlines or '=' cannot break lines or pairs.
        s.split('\n').mapNotNull { line ->
            val i = line.indexOf('=')
            if (i <= 0) null
            else line.substring(0, i) to URLDecoder.decode(line.substring(i + 1), "UTF-8")
        }.toMap()
    } catch (e: Exception) {
        // One bad escape discards the whole map, not just its line.
        null
    }
}
