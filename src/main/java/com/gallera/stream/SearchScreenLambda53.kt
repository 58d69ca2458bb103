package com.gallera.stream

/** Passes the captured character to one of four actions, chosen by classId. */
internal class SearchScreenLambda53(
    private val action: (String) -> Unit,
    private val c: Char,
    private val classId: Byte,
) : () -> Unit {
    /**
     * The character is passed on unchanged. Any classId of 3 or above reaches charAction3.
     */
    override fun invoke() = when (classId.toInt()) {
        0 -> charAction0(action, c)
        1 -> charAction1(action, c)
        2 -> charAction2(action, c)
        else -> charAction3(action, c)
    }
}
