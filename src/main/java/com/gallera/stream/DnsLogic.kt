package com.gallera.stream

import java.net.InetAddress

/**
 * Logica DNS pura, senza dipendenze Android.
 *
 *   - Costruire una query DNS e leggere la risposta (RFC 1035, solo quel che
 *     serve: una domanda, record A/AAAA, con compressione dei nomi).
 *   - Validare e normalizzare i resolver configurati: URL DoH https oppure
 *     IP letterale.
 */
object DnsLogic {

    const val TYPE_A = 1
    const val TYPE_AAAA = 28

    /** Tetto sui resolver configurati. */
    private const val MAX_SERVERS = 3

    // ─── Query builder ────────────────────────────────────────────────────────

    /**
     * Pacchetto query DNS: header standard (RD=1), una domanda, classe IN.
     * Lancia IllegalArgumentException se un'etichetta è vuota o supera 63 byte.
     */
    fun buildQuery(id: Int, name: String, qtype: Int): ByteArray {
        val out = java.io.ByteArrayOutputStream()
        out.write((id ushr 8) and 0xff); out.write(id and 0xff)
        out.write(0x01); out.write(0x00)               // flags: RD=1
        out.write(0x00); out.write(0x01)               // QDCOUNT=1
        out.write(0x00); out.write(0x00)               // ANCOUNT=0
        out.write(0x00); out.write(0x00)               // NSCOUNT=0
        out.write(0x00); out.write(0x00)               // ARCOUNT=0
        for (label in name.trimEnd('.').split('.')) {
            val bytes = label.toByteArray(Charsets.US_ASCII)
            if (bytes.isEmpty() || bytes.size > 63) throw IllegalArgumentException("bad label")
            out.write(bytes.size); out.write(bytes)
        }
        out.write(0x00)                                // fine del nome
        out.write((qtype ushr 8) and 0xff); out.write(qtype and 0xff)
        out.write(0x00); out.write(0x01)               // QCLASS=IN
        return out.toByteArray()
    }

    // ─── Response parser ──────────────────────────────────────────────────────

    class Answer(val addresses: List<InetAddress>, val ttlSec: Int)

    /**
     * Estrae gli indirizzi A/AAAA. I nomi compressi si saltano senza
     * espanderli (non servono agli IP). Qualunque anomalia di pacchetto →
     * null.
     */
    fun parseResponse(msg: ByteArray, expectId: Int): Answer? = try {
        parse(msg, expectId)
    } catch (e: IndexOutOfBoundsException) {
        null
    }

    private fun parse(msg: ByteArray, expectId: Int): Answer? {
        if (msg.size < 12) return null
        if (u16(msg, 0) != expectId) return null
        val flags = u16(msg, 2)
        if (flags and 0x8000 == 0) return null          // non è una risposta
        if (flags and 0x0200 != 0) return null          // TC: troncata
        if (flags and 0x000f != 0) return null          // RCODE != NOERROR
        val qdCount = u16(msg, 4)
        val anCount = u16(msg, 6)
        var pos = 12
        for (i in 0 until qdCount) pos = skipName(msg, pos) + 4
        val addrs = ArrayList<InetAddress>()
        var ttl = Int.MAX_VALUE
        for (i in 0 until anCount) {
            pos = skipName(msg, pos)
            val type = u16(msg, pos)
            // pos+2..3 classe: ignorata
            val recTtl = (u16(msg, pos + 4) shl 16) or u16(msg, pos + 6)
            val rdLen = u16(msg, pos + 8)
            pos += 10
            if (pos + rdLen > msg.size) return null
            if (type == TYPE_A && rdLen == 4 || type == TYPE_AAAA && rdLen == 16) {
                addrs += InetAddress.getByAddress(msg.copyOfRange(pos, pos + rdLen))
                ttl = minOf(ttl, recTtl.coerceAtLeast(0))
            }
            pos += rdLen
        }
        if (addrs.isEmpty()) return null
        // TTL minimo tra i record, limitato a 30..3600 secondi.
        return Answer(addrs, ttl.coerceIn(30, 3600))
    }

    private fun skipName(msg: ByteArray, start: Int): Int {
        var pos = start
        while (true) {
            val len = msg[pos].toInt() and 0xff
            when {
                len == 0 -> return pos + 1
                len and 0xc0 == 0xc0 -> return pos + 2 // puntatore compressione
                else -> pos += 1 + len
            }
            if (pos >= msg.size) throw IndexOutOfBoundsException()
        }
    }

    private fun u16(msg: ByteArray, i: Int) =
        ((msg[i].toInt() and 0xff) shl 8) or (msg[i + 1].toInt() and 0xff)

    // ─── DoH URL / validazione ────────────────────────────────────────────────

    /** True se il resolver è un URL https (DoH). */
    fun isDoh(url: String) = url.startsWith("https://", ignoreCase = true)

    /** True se l'host è un indirizzo IP letterale (IPv4 dotted-quad o IPv6, con o senza []). */
    fun isIpLiteral(host: String): Boolean {
        val h = host.trim().removePrefix("[").removeSuffix("]")
        if (h.isEmpty()) return false
        // IPv4 dotted-quad stretto.
        val parts = h.split('.')
        if (parts.size == 4 && parts.all { it.isNotEmpty() && it.length <= 3 &&
                it.all { c -> c.isDigit() } && (it.toIntOrNull() ?: 256) in 0..255 }) return true
        // IPv6: solo caratteri legali e da 2 a 7 ':'.
        return h.contains(':') && h.all { it.isDigit() || it in 'a'..'f' || it in 'A'..'F' || it == ':' || it == '.' } &&
            h.count { it == ':' } in 2..7
    }

    /**
     * Normalizza un resolver: URL https DoH con host oppure IP letterale
     * (senza parentesi quadre). Tutto il resto → null.
     */
    fun normalizeServer(value: String): String? {
        val v = value.trim()
        if (v.isEmpty() || v.length > 200 || v.any { it.isWhitespace() }) return null
        if (v.startsWith("https://", ignoreCase = true)) {
            // Serve almeno "host" dopo lo schema; il path resta quello scelto.
            val rest = v.substring(8)
            if (rest.isEmpty() || rest.startsWith("/") || rest.substringBefore('/').isBlank()) return null
            return v
        }
        if (isIpLiteral(v)) {
            return v.removePrefix("[").removeSuffix("]")
        }
        return null
    }

    /**
     * Normalizza la lista dei resolver configurati: ognuno è una stringa
     * "https://..." oppure un IP letterale. Le voci non valide si scartano,
     * i doppioni pure, e si tengono al massimo [MAX_SERVERS] voci.
     */
    fun parseServers(value: String?): List<String> {
        val out = (value ?: "").split(',', ' ', ';', '\n', '\r', '\t')
            .mapNotNull { normalizeServer(it) }
            .distinct()
            .take(MAX_SERVERS)
        return out
    }
}
