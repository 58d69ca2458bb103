/*
 * Delegates Home data building to HomeBuild.run, reading trend.value once when called.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState

suspend fun buildDataState(all: List<Item>, order: Map<String, Int>, wantGallera: Boolean,
                           verP: Int, noAdult: Boolean, trend: MutableState<Set<String>>) =
    HomeBuild.run(all, order, wantGallera, verP, trend.value, noAdult)
