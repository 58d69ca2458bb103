/*
 * Boolean callback that hands the argument, with a fixed IgnoreDraft and string, to one of three
 * handlers; selectors other than 0 or 1 use the last, and a null or non-Boolean argument fails the
 * cast.
 */
package com.gallera.stream

class SettingsHubLambda135(
    private val draft: IgnoreDraft,
    private val s: String,
    private val classId: Byte,
) : Function1<Any?, Unit> {
    override fun invoke(arg: Any?): Unit = when (classId.toInt()) {
        0 -> lambda_J6b7vIZ2RNYdv4ZMELLDFLQXx1E(draft, s, arg as Boolean)
        1 -> lambda_BDE1uM0pHP4YtL6DZ3JbPITpFzU(draft, s, arg as Boolean)
        else -> lambda_A0eXOoOS_FykHr4y_Hsp22BZvCA(draft, s, arg as Boolean)
    }
}
