package com.gallera.stream

/** Produces a text from the captured string, chosen by classId. */
internal class SearchScreenLambda5(
    private val text: String,
    private val classId: Byte,
) : () -> String {
    /**
     * Any classId other than 0 or 1 yields searchTrailAction.
     */
    override fun invoke() = when (classId.toInt()) {
        0 -> titleAction(text)
        1 -> homeTitleAction(text)
        else -> searchTrailAction(text)
    }
}
