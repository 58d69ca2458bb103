package com.gallera.stream

/**
 * Čisté rozhodování o D-pad navigaci v průvodci (programy → kanály → kategorie): kam vede
 * BACK / ← / → z daného panelu. Bez UI vazby; Composable jen vyhodnotí výsledek (Pane/Action)
 * a provede efekt.
 */
object GuideFocusLogic {
    /** Panel průvodce. */
    enum class Pane { PROGRAMS, CHANNELS, CATEGORIES }

    /** Co dělat po stisku D-pad / BACK v průvodci. */
    enum class Action {
        /** → PROGRAMS: přejít na panel programů. */
        PROGRAMS,
        /** → CHANNELS: přejít na panel kanálů. */
        CHANNELS,
        /** → CATEGORIES: přejít na panel kategorií. */
        CATEGORIES,
        /** Zavřít průvodce. */
        CLOSE,
        /** Nic se nepřesouvá. */
        NONE,
    }

    /** → pane napravo. */
    fun right(pane: Pane): Action = when (pane) {
        Pane.CATEGORIES -> Action.CHANNELS       // → kategorie → kanály
        Pane.CHANNELS -> Action.PROGRAMS         // → kanály → programy
        Pane.PROGRAMS -> Action.NONE             // poslední pane
    }

    /** ← pane nalevo. Z programů jen při [hasGuide], jinak [Action.NONE]. */
    fun left(pane: Pane, hasGuide: Boolean = true): Action = when (pane) {
        Pane.PROGRAMS -> if (hasGuide) Action.CATEGORIES else Action.NONE
        Pane.CHANNELS -> Action.CATEGORIES
        Pane.CATEGORIES -> Action.CLOSE
    }

    /** BACK z daného pane → kam se hýbe. */
    fun back(pane: Pane): Action = when (pane) {
        Pane.CATEGORIES -> Action.CLOSE          // kat → zavřít průvodce
        Pane.CHANNELS -> Action.CATEGORIES       // kan → zpátky na kategorie
        Pane.PROGRAMS -> Action.CHANNELS         // prog → zpátky na kanály
    }

    /** Aktuální pane podle fokusu: kategorie mají přednost, pak programy, jinak kanály. */
    fun pane(catFocused: Boolean, progFocused: Boolean): Pane = when {
        // If both flags are true, categories win.
        catFocused -> Pane.CATEGORIES
        progFocused -> Pane.PROGRAMS
        else -> Pane.CHANNELS
    }

    /** OK na řádku KATEGORIE → přejít na kanály. */
    fun okOnCategory(): Action = Action.CHANNELS

    /**
     * Nový první viditelný index seznamu kategorií tak, aby [target] měl nad i pod sebou jeden řádek.
     * [firstVisible]/[lastVisible] = aktuálně viditelný rozsah; neplatný rozsah → `target - 1` (min 0).
     * `null` = není potřeba scrollovat.
     */
    fun catScrollFirst(firstVisible: Int, lastVisible: Int, target: Int): Int? {
        // Invalid range, e.g. firstVisible -1 before layout: scroll so target-1 is first. Target 0
        // gives 0.
        if (firstVisible < 0 || lastVisible < firstVisible) return maxOf(target - 1, 0)
        val above = target - 1
        // Example: first 5, target 5 gives 4, so one row shows above. Target 0 clamps to 0.
        if (above < firstVisible) return maxOf(above, 0)
        val below = target + 1
        // Keeps the window size. Example: first 3, last 8, target 8 gives 9-8+3 = 4, so row 9
        // becomes the last visible row.
        if (below > lastVisible) return below - lastVisible + firstVisible
        return null
    }

    /**
     * Další index fokusu v seznamu o [size] řádcích: [down] = dolů, jinak nahoru.
     * `null` = [from] mimo seznam nebo krok za hranici.
     */
    fun catStep(from: Int, size: Int, down: Boolean): Int? {
        // An empty list, or a from outside 0 until size, gives null rather than a guessed index.
        if (size < 1 || from !in 0 until size) return null
        val next = if (down) from + 1 else from - 1
        // A step past either end gives null. It never wraps or clamps, e.g. from 0 going up gives
        // null.
        return next.takeIf { it in 0 until size }
    }

    /**
     * Řádek, na který vstoupit: [cached], pokud je v [now]; jinak [firstPinned], pokud je v [now];
     * jinak první řádek.
     */
    fun enterRow(now: List<String>, cached: String?, firstPinned: String?): Int {
        // An empty list still returns 0, so the result is not always a valid index.
        if (now.isEmpty()) return 0
        // cached wins over firstPinned. With duplicates, indexOf picks the first match.
        if (cached != null) now.indexOf(cached).takeIf { it >= 0 }?.let { return it }
        if (firstPinned != null) now.indexOf(firstPinned).takeIf { it >= 0 }?.let { return it }
        return 0
    }
}
