package com.gallera.stream

/** Cast, directors and similar titles. */
data class Credits(val cast: List<Person>, val directors: List<Person>, val similar: List<Ref>)
