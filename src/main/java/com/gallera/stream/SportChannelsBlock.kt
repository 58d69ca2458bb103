/*
 * Computes sport channels from the live list on the calling thread.
 */
package com.gallera.stream

private fun sportChannelsBlock(live: List<Item>) = SportLogic.sportChannels(live)
