package com.gallera.stream

/** How many raw items the adult filter would hide. */
private fun hiddenAdultCount(src: List<Item>): Int =
    src.count { com.gallera.stream.ParentalLogic.isAdult(it.group, it.title) }
