package com.gallera.stream

/**
 * Small first-load rules used by the sports feed and its overview, kept outside the Composables
 * so they can be tested on their own.
 */
object SportFirstLoadLogic {
    /**
     * Five seconds, in milliseconds.
     */
    const val WATCHDOG_MS: Long = 5_000
    enum class Phase { CONTENT, LOADING, FAILED, NO_CHANNEL, EMPTY }

    /** A feed is settled only after its expected batch count is reached. */
    fun settled(done: Int, total: Int): Boolean = total >= 0 && done >= total

    /** A forced or pull refresh, or a feed that has not bootstrapped yet, always starts a load. */
    fun shouldStart(settled: Boolean, bootstrapped: Boolean, forceOrPull: Boolean, hasGames: Boolean, failed: Boolean, softRefresh: Boolean = false): Boolean {
        // The order matters: a forced or pull refresh and a missing bootstrap both start a load
        // even when the feed is already settled.
        if (forceOrPull) return true
        if (!bootstrapped) return true
        // A settled feed is never restarted from here, not even by a soft refresh.
        if (settled) return false
        // A soft refresh may restart even when games are already shown.
        if (softRefresh) return true
        // Without a soft refresh, a restart happens only when no games are shown and the source
        // has not failed, so a failure is not retried on its own.
        return !hasGames && !failed
    }

    /**
     * A restart is quiet when visibility is enabled and an overview is already shown, unless it is
     * a manual ("fresh") refresh.
     */
    fun quietRestart(visibilityEnabled: Boolean, hasVisibleOverview: Boolean, fresh: Boolean): Boolean =
        visibilityEnabled && hasVisibleOverview && !fresh

    /** Loading while enabled, not failed and not yet settled. */
    fun loading(enabled: Boolean, merged: Int, total: Int, failed: Boolean): Boolean =
        enabled && !failed && !settled(merged, total)

    /** Failed when enabled and either the source failed or an empty result has settled. */
    fun failed(empty: Boolean, enabled: Boolean, settled: Boolean, sourceFailed: Boolean): Boolean =
        enabled && (sourceFailed || (empty && settled))

    /** Picks what the overview shows; already visible content always wins. */
    fun overview(
        keepContent: Boolean,
        eligibleGames: Int,
        done: Int,
        totalGames: Int,
        sourceFailed: Boolean,
        hasFilter: Boolean,
        channelCount: Int,
        hasOverviewChannels: Boolean
    ): Phase = when {
        keepContent -> Phase.CONTENT
        // Games exist but no channels are known yet with no filter set, so this still counts as
        // loading rather than content.
        eligibleGames > 0 && !hasFilter && channelCount == 0 -> Phase.LOADING
        // Checked before the unsettled case so a source failure shows even while batches are still
        // pending.
        eligibleGames == 0 && sourceFailed -> Phase.FAILED
        eligibleGames == 0 && !settled(done, totalGames) -> Phase.LOADING
        // Reached only with games present, or with zero games after a settled, unfailed load.
        hasFilter && channelCount > 0 && !hasOverviewChannels -> Phase.NO_CHANNEL
        // Empty is only reported after every batch has settled.
        eligibleGames == 0 -> Phase.EMPTY
        else -> Phase.CONTENT
    }

    /**
     * Returns the previous list object when the incoming one is an empty, unsettled and unfailed
     * response; otherwise the incoming list.
     */
    fun <T> keepGames(previous: List<T>, incoming: List<T>, settled: Boolean, sourceFailed: Boolean): List<T> =
        // A transient empty response before all batches settle must not erase accepted games.
        if (incoming.isEmpty() && previous.isNotEmpty() && !settled && !sourceFailed) previous else incoming

    fun keep(previous: SportFeed.State, incoming: SportFeed.State): SportFeed.State {
        val games = keepGames(previous.games, incoming.games, incoming.settled, incoming.failed)
        // Identity check: keepGames returns one of its two list objects, so this tells which one
        // was chosen. When the previous games are kept, done, total and failed still come from the
        // incoming state.
        return if (games === incoming.games) incoming
        else SportFeed.State(games, incoming.done, incoming.total, incoming.failed)
    }
}
