package com.gallera.stream

/**
 * Promemoria per un programma EPG di un canale.
 *
 * [key] = chId@start: identifica l'occorrenza del programma sul canale.
 */
data class Reminder(val chId: String, val chTitle: String, val title: String, val start: Long, val end: Long) {
    val key: String get() = "$chId@$start"
}
