/*
 * Wraps the items that PrivateCats.filter keeps from all in a BoomerData.
 */
package com.gallera.stream

internal fun boomerHomeData(all: List<Item>): BoomerData =
    BoomerData(PrivateCats.filter(all))
