package com.gallera.stream

import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.CoroutineScope

/** Runs one of two bring-into-view actions on the captured scope, chosen by classId. */
internal class SearchScreenLambda46(
    private val scope: CoroutineScope,
    private val requester: BringIntoViewRequester,
    private val classId: Byte,
) : () -> Unit {
    /**
     * Any classId other than 0 runs scrollIntoViewAltAction with the same scope and requester.
     */
    override fun invoke() = when (classId.toInt()) {
        0 -> scrollIntoViewAction(scope, requester)
        else -> scrollIntoViewAltAction(scope, requester)
    }
}
