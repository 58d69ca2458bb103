package com.gallera.stream

/**
 * Reglas PURAS de "contenido privado" (sin Android, sin estado; testeable en JVM).
 *
 * Un elemento es privado si su grupo/categoría está marcado o, con el bloqueo de adultos
 * activo, si [ParentalLogic.isAdult] lo considera adulto.
 *
 * El almacenaje es un set de claves ([key]), serializado como claves separadas por '\n'.
 */
object PrivateLogic {

    /**
     * Compila [marks] + flag en un predicado que devuelve true para los elementos ocultos.
     *
     * Las marcas se indexan por [Kind] con un SET de grupos por tipo; las marcas sin tabulador
     * o con un tipo desconocido se ignoran.
     */
    private fun matcher(marks: Set<String>, blockAdult: Boolean): (Item) -> Boolean {
        val idsByKind = HashMap<Kind, HashSet<String>>()
        for (raw in marks) {
            val tab = raw.indexOf('\t')
            // tab > 0 drops marks whose type part is empty. valueOf throws on unknown names and
            // runCatching turns that into null, so bad marks are skipped instead of failing.
            val kind = if (tab > 0) runCatching { Kind.valueOf(raw.substring(0, tab)) }.getOrNull() else null
            if (kind != null) {
                // Only the first tab splits the mark, so a group containing tabs still matches
                // what key() built.
                idsByKind.getOrPut(kind) { HashSet() }.add(raw.substring(tab + 1))
            }
        }
        // Marks are parsed once here and reused for every item, rather than rebuilding a key per
        // item as isPrivate does.
        return { item ->
            idsByKind[item.kind]?.contains(item.group) == true ||
                (blockAdult && ParentalLogic.isAdult(item.group, item.title))
        }
    }

    /** Deserializa claves separadas por '\n', descartando las líneas en blanco. */
    fun decode(csv: String?): Set<String> =
        (csv.orEmpty().split('\n').filter { it.isNotBlank() }).toCollection(LinkedHashSet())

    /** Serializa claves separadas por '\n'. */
    fun encode(marks: Collection<String>): String = marks.joinToString("\n")

    /** Indica si el elemento pertenece a un grupo marcado o, con [blockAdult], es adulto. */
    fun isPrivate(item: Item, marks: Set<String>, blockAdult: Boolean): Boolean =
        (marks.isNotEmpty() && marks.contains(key(item.kind, item.group))) ||
            (blockAdult && ParentalLogic.isAdult(item.group, item.title))

    /** Clave de un grupo: nombre del tipo y grupo separados por un tabulador. */
    fun key(kind: Kind, group: String): String = kind.name + "\t" + group

    /** Quita de [items] los elementos privados (devuelve la misma lista si no hay nada que filtrar). */
    fun visible(items: List<Item>, marks: Set<String>, blockAdult: Boolean): List<Item> {
        // Returns the caller's own list, not a copy.
        if (marks.isEmpty() && !blockAdult) return items
        val hidden = matcher(marks, blockAdult)
        return items.filterTo(ArrayList()) { !hidden(it) }
    }

    /** IDs de los elementos de [items] que quedan ocultos. */
    fun ids(items: List<Item>, marks: Set<String>, blockAdult: Boolean): Set<String> {
        // With no marks and no adult block, nothing is hidden.
        if (marks.isEmpty() && !blockAdult) return emptySet()
        val hidden = matcher(marks, blockAdult)
        return items.asSequence().filter(hidden).mapTo(HashSet()) { it.id }
    }
}
