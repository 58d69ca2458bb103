package com.gallera.stream

/**
 * Reine Logik der eigenen Kanal-Senderlisten — ohne Android, daher direkt testbar.
 */
object ChannelListLogic {

    /** Präfix der Listenschlüssel: `<PREFIX><id>`. */
    const val PREFIX = ""

    /** Höchstlänge eines Listennamens. */
    const val MAX_NAME = 40

    /** Erzeugt eine Liste. Der Name wird gesäubert; ist er danach leer, gilt der Standardname. */
    fun create(lists: List<ChList>, name: String, firstId: String? = null): List<ChList> {
        val id = (lists.maxOfOrNull { it.id } ?: 0) + 1
        val clean = cleanName(name).ifEmpty { "Senderliste $id" }
        return lists + ChList(id, clean, listOfNotNull(firstId))
    }

    /** Benennt eine Liste um. Ein leerer Name lässt die Listen unverändert. */
    fun rename(lists: List<ChList>, id: Int, name: String): List<ChList> {
        val clean = cleanName(name)
        if (clean.isEmpty()) return lists
        return lists.map { if (it.id == id) it.copy(name = clean) else it }
    }

    fun delete(lists: List<ChList>, id: Int): List<ChList> = lists.filter { it.id != id }

    /** Hängt einen Sender an (doppelt wird nicht aufgenommen). */
    fun add(lists: List<ChList>, id: Int, key: String): List<ChList> =
        lists.map { if (it.id != id || key in it.ids) it else it.copy(ids = it.ids + key) }

    fun remove(lists: List<ChList>, id: Int, key: String): List<ChList> =
        lists.map { if (it.id != id) it else it.copy(ids = it.ids - key) }

    /** Schiebt einen Sender innerhalb seiner Liste um [delta] Plätze; außerhalb der Grenzen bleibt alles gleich. */
    fun move(lists: List<ChList>, id: Int, key: String, delta: Int): List<ChList> =
        lists.map { list ->
            if (list.id != id) return@map list
            val i = list.ids.indexOf(key)
            val j = i + delta
            if (i < 0 || j < 0 || j >= list.ids.size) return@map list
            val copy = list.ids.toMutableList()
            copy.removeAt(i); copy.add(j, key)
            list.copy(ids = copy)
        }

    fun encode(lists: List<ChList>): String =
        lists.joinToString("\n") { "${it.id}\t${cleanName(it.name)}\t${it.ids.joinToString(",")}" }

    fun decode(raw: String?): List<ChList> {
        if (raw.isNullOrBlank()) return emptyList()
        return raw.split('\n').mapNotNull { line ->
            val f = line.split('\t')
            if (f.size != 3) return@mapNotNull null
            val id = f[0].toIntOrNull() ?: return@mapNotNull null
            ChList(id, f[1], f[2].split(",").filter { it.isNotBlank() })
        }
    }

    /** Ersetzt Treffer des Musters durch Leerzeichen, kürzt und begrenzt auf [MAX_NAME] Zeichen. */
    fun cleanName(name: String): String =
        name.replace(Regex("\\s+"), " ").trim().take(MAX_NAME)

    fun key(channel: ChList): String = "$PREFIX${channel.id}"

    /** Die Listen-ID aus einem Schlüssel, oder null, wenn er keiner ist. */
    fun idOfKey(key: String): Int? =
        if (key.startsWith(PREFIX)) key.removePrefix(PREFIX).toIntOrNull() else null

    /** Löst die gespeicherten Schlüssel gegen eine Zuordnung auf — unbekannte fallen lautlos weg. */
    fun <T> resolve(channel: ChList, all: Map<String, T>): List<T> =
        channel.ids.mapNotNull { all[it] }

}
