package com.gallera.stream

import java.io.IOException
import java.util.concurrent.CancellationException

/** State and decisions for the update card. */
object UpdateCardLogic {
    /** The user actions a card can offer. */
    enum class Action { NONE, SHOW_UPDATE, RETRY }

    enum class Phase { CHECKING, UP_TO_DATE, AVAILABLE, OFFLINE, ERROR }

    /**
     * version is set only for AVAILABLE and message only for ERROR; other phases leave both empty.
     */
    data class State(val phase: Phase, val version: String = "", val message: String = "")

    /**
     * Every card begins in CHECKING, which offers no action.
     */
    val START = State(Phase.CHECKING)

    /** The primary action a phase carries. */
    fun primary(phase: Phase): Action = when (phase) {
        Phase.AVAILABLE -> Action.SHOW_UPDATE
        Phase.OFFLINE, Phase.ERROR -> Action.RETRY
        /**
         * Nothing to install or retry while checking or already up to date.
         */
        Phase.CHECKING, Phase.UP_TO_DATE -> Action.NONE
    }

    /** True when any of the conditions holds. */
    fun leftFirstStart(serverQuiet: Boolean, restore: Boolean, dismissed: Boolean): Boolean = serverQuiet || restore || dismissed

    /** Maps a check result to the next state: no version means up to date. */
    fun onResult(version: String?): State =
        if (version == null) State(Phase.UP_TO_DATE) else State(Phase.AVAILABLE, version = version)

    /** An IOException means offline; anything else is an error with a trimmed, length-capped message. */
    fun onFailure(cause: Throwable): State = when (cause) {
        is IOException -> State(Phase.OFFLINE)
        else -> State(Phase.ERROR, message = (cause.message ?: "").trim().ifEmpty { cause.javaClass.simpleName }.take(MAX_MESSAGE))
    }

    /** A cancellation is not treated as a failure. */
    fun ignorable(cause: Throwable): Boolean = cause is CancellationException

    /**
     * Marking seen applies only while the result is unresolved.
     */
    fun shouldMarkSeen(resolved: Boolean): Boolean = !resolved

    /**
     * Shown only when neither dismissed nor thisSelected.
     */
    fun shouldShow(dismissed: Boolean, thisSelected: Boolean): Boolean = !dismissed && !thisSelected

    /** Max error message length, in UTF-16 code units. */
    private const val MAX_MESSAGE = 120
}
