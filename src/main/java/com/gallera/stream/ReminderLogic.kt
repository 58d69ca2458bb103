package com.gallera.stream

/**
 * Logica pura dei promemoria + codec di persistenza testuale.
 * L'istante corrente è sempre passato come parametro.
 */
object ReminderLogic {

    /** Anticipi selezionabili per il promemoria. 0 = all'inizio. */
    val LEADS = listOf(0, 2, 5, 10, 15)

    private fun esc(s: String) = s.replace('\t', ' ').replace('\n', ' ')

    fun decode(raw: String?): List<Reminder> {
        if (raw.isNullOrBlank()) return emptyList()
        return raw.split('\n').mapNotNull { line ->
            val f = line.split('\t')
            if (f.size != 5) return@mapNotNull null
            val s = f[3].toLongOrNull() ?: return@mapNotNull null
            val e = f[4].toLongOrNull() ?: return@mapNotNull null
            Reminder(f[0], f[1], f[2], s, e)
        }
    }

    fun encode(list: List<Reminder>): String =
        list.joinToString("\n") { "${esc(it.chId)}\t${esc(it.chTitle)}\t${esc(it.title)}\t${it.start}\t${it.end}" }

    /** Togglabile: se la stessa [key] c'è → rimuovi, altrimenti aggiungi (ordinata per inizio). */
    fun toggle(list: List<Reminder>, r: Reminder): List<Reminder> =
        if (list.any { it.key == r.key }) list.filterNot { it.key == r.key }
        else (list + r).sortedBy { it.start }

    /** Rimuove le occorrenze già terminate rispetto a [now]. */
    fun prune(list: List<Reminder>, now: Long): List<Reminder> = list.filter { it.end > now }

    /** Vero se [now] è successivo a [start]. */
    fun canRemind(now: Long, start: Long): Boolean = now > start

    /** Promemoria il cui avviso (start - leadMs) è scattato e cui l'occorrenza non è ancora finita. */
    fun due(list: List<Reminder>, now: Long, leadMs: Long): List<Reminder> =
        list.filter { now >= it.start - leadMs && now < it.end }

    /** Prossimo istante di avviso tra i promemoria non terminati, mai prima di [now]; null se nessuno. */
    fun nextAlarm(list: List<Reminder>, now: Long, leadMs: Long): Long? =
        list.filter { it.end > now }.minOfOrNull { maxOf(it.start - leadMs, now) }
}
