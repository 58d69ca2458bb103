/*
 * Builds one summary line for a loaded playlist: entry count, the live, movie and series split,
 * what the parser left out and why, and how many more the later filters hid.
 */
package com.gallera.stream

object LoadReportLogic {
    fun line(
        name: String,
        pr: ParseReport,
        liveCount: Int,
        movieCount: Int,
        seriesCount: Int,
        keptCount: Int,
        beforeFilters: Int,
        allowed: Collection<String>,
    ): String = buildString {
        append(name).append(": list has ").append(pr.entries).append(" entries → ")
        append(liveCount).append(" live, ")
            .append(movieCount).append(" movies, ")
            .append(seriesCount).append(" series")
        if (pr.episodes > 0) append(" (from ").append(pr.episodes).append(" series entries)")
        val hiddenBy = buildList {
            if (pr.separators > 0) add("${pr.separators} divider lines")
            // Allowed codes are sorted so the text keeps one order.
            if (pr.hiddenLang > 0) add("${pr.hiddenLang} by the language filter (${allowed.sorted().joinToString(",")})")
            if (pr.hiddenMode > 0) add("${pr.hiddenMode} by the content mode of the playlist")
        }
        append("; left out: ")
            .append(if (hiddenBy.isEmpty()) "none" else hiddenBy.joinToString(", "))
        // beforeFilters minus keptCount is printed only when positive; equal counts add nothing.
        if (keptCount < beforeFilters) {
            append("; hidden by parental control, ignored categories or broken titles: ")
                .append(beforeFilters - keptCount)
        }
    }
}
