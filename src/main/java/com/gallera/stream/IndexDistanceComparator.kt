package com.gallera.stream

import kotlin.comparisons.compareValues
import kotlin.math.abs

			/**
			 * Elements must be Numbers; with idx 5, elements 3 and 7 tie.
			 */
			class IndexDistanceComparator<T>(private val idx: Int) : Comparator<T> {
				/** Compares the distance to the current index. */
				override fun compare(o1: T, o2: T): Int = compareValues(abs((o1 as Number).toInt() - idx), abs((o2 as Number).toInt() - idx))
			}
