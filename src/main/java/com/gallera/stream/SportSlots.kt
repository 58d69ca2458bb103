/*
 * Computes slots for live items from each item's Xmltv data at the current epoch second, returning
 * the first component of the result.
 */
package com.gallera.stream

internal fun slotsOf(live: List<Item>): List<SportLogic.Slot> =
    SportLogic
        .slots(
            live,
            { item -> Xmltv.forItem(item) },
            System.currentTimeMillis() / 1000L,
            172800L,
            600,
        ).first
