package com.gallera.stream

// Runs one of two language-ask lambdas, chosen by classId.
class LoadingOverlayKtExternalSyntheticLambda16(
    val ask: PlaylistStore.LangAsk,
    val classId: Byte,
) : () -> Any? {

    /**
     * Only classId 0 picks the first lambda. Any other value picks the second.
     */
    override fun invoke(): Any? = when (classId.toInt()) {
        0 -> langAskLambda0(ask)
        else -> langAskLambda1(ask)
    }
}
