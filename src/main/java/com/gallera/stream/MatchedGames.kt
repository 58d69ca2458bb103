/*
 * On Dispatchers.Default, maps each game to the channels whose programme slots match it, keyed by
 * id and league. For each game it scans the now slots, then the soon slots, and keeps those near
 * in time and naming the game. It then takes their channels and drops repeated channel ids,
 * keeping the first. If fixes holds an id for the game's SportFix key and live contains that id,
 * that channel is moved to the front.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun matchedGames(
    allNow: List<SportLogic.Slot>,
    allSoon: List<SportLogic.Slot>,
    live: List<Item>,
    gamesDelegate: MutableState<List<SportData.Game>>,
    fixes: Map<String, String>,
): Map<String, List<Item>> =
    withContext(Dispatchers.Default) {
        val sl = (allNow + allSoon)
        val list = live
        val games = gamesDelegate.value
        val fixMap = fixes
        val gameCount = games.size
        // Sizes the map so the games fit under a 0.75 load factor; for example, 30 games give 41.
        // Anything smaller than 16 is raised to 16.
        val capacity = (gameCount / 0.75f + 1).toInt()
        val result = LinkedHashMap<String, List<Item>>(capacity.coerceAtLeast(16))
        val gameIterator = games.iterator()
        while (gameIterator.hasNext()) {
            val game = gameIterator.next()
            // A later game with the same id and league replaces the earlier list but keeps the
            // earlier position in the map.
            result.put(
                game.id + "|" + game.league,
                run {
                    val slots = ArrayList<SportLogic.Slot>()
                    val slotIterator = sl.iterator()
                    while (slotIterator.hasNext()) {
                        val slot = slotIterator.next()
                        // A slot counts when it starts within three hours of the game (or both are live)
                        // and its programme text names the game.
                        if (
                            (kotlin.math.abs(slot.prog.start - game.start) <= 3 * 3600L ||
                                (slot.live && game.state == 1)) &&
                            SportData.matches(game, (slot.prog.title + " ") + slot.prog.desc)
                        ) {
                            slots.add(slot)
                        }
                    }
                    val channels = ArrayList<Item>(slots.size)
                    val channelIterator = slots.iterator()
                    while (channelIterator.hasNext()) {
                        channels.add(channelIterator.next().ch)
                    }
                    val seen = HashSet<String>()
                    val distinct = ArrayList<Item>()
                    val distinctIterator = channels.iterator()
                    while (distinctIterator.hasNext()) {
                        val channel = distinctIterator.next()
                        // seen.add is false for a repeated id, so each channel appears once, in
                        // the order its first slot was found.
                        if (seen.add(channel.id)) {
                            distinct.add(channel)
                        }
                    }
                    var shown: List<Item> = distinct
                    // When the fixed id is missing from fixes or absent from live, fixed stays
                    // null and distinct is returned as is.
                    val fixedId = fixMap[SportFix.key(game)]
                    val fixed =
                        if (fixedId != null) {
                            var found: Item? = null
                            val liveIterator = list.iterator()
                            while (liveIterator.hasNext()) {
                                val candidate = liveIterator.next()
                                if (candidate.id == fixedId) {
                                    found = candidate
                                    break
                                }
                            }
                            found
                        } else {
                            null
                        }
                    // A manually fixed channel is listed first.
                    if (fixed != null) {
                        // The fixed channel leads even if no matching slot offered it, and any
                        // copy of it in distinct is dropped.
                        val others = ArrayList<Item>()
                        val otherIterator = distinct.iterator()
                        while (otherIterator.hasNext()) {
                            val channel = otherIterator.next()
                            if (channel.id != fixed.id) {
                                others.add(channel)
                            }
                        }
                        val reordered = ArrayList<Item>(1 + others.size)
                        reordered.add(fixed)
                        reordered.addAll(others)
                        shown = reordered
                    }
                    shown
                },
            )
        }
        result
    }
