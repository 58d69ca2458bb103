package com.gallera.stream

/**
 * Criterios multi-categoría para una sublista. Cada mapa guarda la selección POR TIPO ([Kind]):
 * las selecciones de distintos tipos pueden coexistir al mismo tiempo.
 *
 * Semántica:
 *  - kind: restringe a una categoría (null = todas).
 *  - groupsByKind / titlesByKind: si hay nombres para un kind, el ítem DEBE coincidir con el
 *    grupo O con el título (substring, sin distinguir mayúsculas).
 *  - quality / hasLogo / hasTvgId: atributos simples de 1 valor.
 * Todo opt-in: vacío o null = sin restricción.
 */
data class SublistFilter(
    val enabled: Boolean = false,
    val kind: Kind? = null,
    val groupsByKind: Map<Kind, List<String>> = emptyMap(),
    val titlesByKind: Map<Kind, List<String>> = emptyMap(),
    /** Idiomas a conservar POR TIPO. Vacío/null = todos. */
    val langsByKind: Map<Kind, List<String>> = emptyMap(),
    val quality: String? = null,
    val hasLogo: Boolean? = null,
    val hasTvgId: Boolean? = null,
    /** Conservar contenido adulto (+18, heurística por grupo/título). Off lo excluye. */
    val includeAdult: Boolean = true,
) {

    fun matches(item: Item): Boolean {
        if (!enabled) return true  // filtro apagado: no restringe nada
        if (!includeAdult && ParentalLogic.isAdult(item.group, item.title)) return false
        if (kind != null && item.kind != kind) return false
        // Grupos/títulos: por tipo, con coincidencia literal (substring, sin distinguir
        // mayúsculas).
        val groupNames = groupsByKind[item.kind].orEmpty()
        val titleNames = titlesByKind[item.kind].orEmpty()
        // A kind with group or title names selected requires a match on either; e.g. groups
        // ["Sport"] and titles ["News"] keep a "Sports HD" group or a "Late News" title.
        if (groupNames.isNotEmpty() || titleNames.isNotEmpty()) {
            val byGroup = groupNames.any { item.group.contains(it, ignoreCase = true) }
            if (!byGroup) {
                // No es de un grupo elegido → debe coincidir un TÍTULO elegido. Sin nombres de
                // título → se queda fuera.
                if (titleNames.isEmpty()) return false
                if (!titleNames.any { item.title.contains(it, ignoreCase = true) }) return false
            }
        }
        // Idioma por tipo (si se eligió alguno para este tipo, el ítem debe tener uno de ellos)
        val langs = langsByKind[item.kind]
        if (!langs.isNullOrEmpty() && item.lang !in langs) return false
        if (quality != null && item.quality != quality) return false
        // Compares whether a logo is present with the flag: hasLogo=false keeps only items without
        // one.
        if (hasLogo != null && (item.logo != null) != hasLogo) return false
        if (hasTvgId != null && (item.tvgId != null) != hasTvgId) return false
        return true
    }

    fun countMatching(items: List<Item>): Int = items.count(::matches)

    fun encode(): String = kv(
        "e" to enabled.toString(),
        "k" to kind?.name,
        "g" to encodeMap(groupsByKind),
        "t" to encodeMap(titlesByKind),
        "l" to encodeMap(langsByKind),
        "q" to quality,
        "h" to hasLogo?.toString(),
        "v" to hasTvgId?.toString(),
        "a" to includeAdult.toString(),
    )

    companion object {
        // Formato v2 por tipo: "v2\u001fKIND:val\u001eval\u001fKIND:val". Valores unidos por \u001e.
        // Al leer también se acepta el formato legacy (tipos separados por | y valores por ,).
        private const val MAP_V2 = "v2"
        private const val KIND_SEP = '\u001f'
        private const val VALUE_SEP = '\u001e'

        private fun encodeMap(map: Map<Kind, List<String>>): String? {
            // Kinds with empty lists are dropped; if none remain, null makes kv omit the key
            // entirely.
            val entries = map.entries.filter { it.value.isNotEmpty() }
            if (entries.isEmpty()) return null
            return MAP_V2 + KIND_SEP + entries.joinToString(KIND_SEP.toString()) { (k, v) ->
                "${k.name}:${v.joinToString(VALUE_SEP.toString())}"
            }
        }

        private fun decodeMap(s: String?): Map<Kind, List<String>> {
            if (s.isNullOrBlank()) return emptyMap()
            // Sin prefijo v2 → formato legacy: tipos separados por | y valores por ,
            val v2 = s.startsWith("$MAP_V2$KIND_SEP")
            // Skips the three characters of "v2" plus KIND_SEP.
            val body = if (v2) s.substring(3) else s
            val kindSep = if (v2) KIND_SEP else '|'
            val valueSep = if (v2) VALUE_SEP else ','
            return body.split(kindSep).mapNotNull { part ->
                val sep = part.indexOf(':')
                // Parts with no kind name before ':' are ignored, as are unknown kind names below.
                if (sep <= 0) return@mapNotNull null
                val kind = runCatching { Kind.valueOf(part.substring(0, sep)) }.getOrNull() ?: return@mapNotNull null
                // Only the first ':' separates the kind, so values may contain ':'. In legacy data
                // a ',' inside a value splits it in two.
                kind to part.substring(sep + 1).split(valueSep).filter { it.isNotEmpty() }
            }.filter { it.second.isNotEmpty() }.toMap()
        }

        fun decode(s: String?): SublistFilter {
            // Null, blank or malformed input yields the default filter, which is disabled and
            // matches everything.
            val m = unkv(s) ?: return SublistFilter()
            return SublistFilter(
                enabled = m["e"]?.toBoolean() ?: false,
                kind = m["k"]?.let { runCatching { Kind.valueOf(it) }.getOrNull() },
                groupsByKind = decodeMap(m["g"]),
                titlesByKind = decodeMap(m["t"]),
                langsByKind = decodeMap(m["l"]),
                quality = m["q"],
                hasLogo = m["h"]?.toBoolean(),
                hasTvgId = m["v"]?.toBoolean(),
                includeAdult = m["a"]?.toBoolean() ?: true,
            )
        }
    }
}
