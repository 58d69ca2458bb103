/*
 * Zero-argument callback passing one IgnoreDraft to one of three handlers: classId 0, classId 1,
 * or any other value for the last.
 */
package com.gallera.stream

class SettingsHubLambda97(
    private val draft: IgnoreDraft,
    private val classId: Byte,
) : Function0<Unit> {
    override fun invoke(): Unit = when (classId.toInt()) {
        0 -> lambda_dfA__epwRzxuDBQ7_BcIOh5qCao(draft)
        1 -> lambda_5vDB3Z6wXm_rK_vUDpdCOTnkiXI(draft)
        else -> lambda_s3vogel6pyhpw6wBbZNbKcA6G2Q(draft)
    }
}
