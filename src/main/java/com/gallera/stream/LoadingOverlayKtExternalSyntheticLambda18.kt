/*
 * Forwards ask, function, flags and the composer arguments unchanged to one of two language-ask
 * group lambdas; classId 0 picks the first, any other value the second.
 */
package com.gallera.stream

import androidx.compose.runtime.Composer

// Runs one of two composable language-ask lambdas, chosen by classId.
class LoadingOverlayKtExternalSyntheticLambda18(
    val ask: PlaylistStore.LangAsk,
    val function: () -> Unit,
    val flags: Int,
    val classId: Byte,
) : (Composer, Int) -> Any? {

    override fun invoke(composer: Composer, changed: Int): Any? = when (classId.toInt()) {
        0 -> langAskGroupLambda0(ask, function, flags, composer, changed)
        else -> langAskGroupLambda1(ask, function, flags, composer, changed)
    }
}
