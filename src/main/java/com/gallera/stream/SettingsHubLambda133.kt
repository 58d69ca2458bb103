/*
 * Zero-argument callback that passes the same IgnoreDraft and list to one of four handlers;
 * selectors 0 to 2 pick their own branch and every other value takes the last.
 */
package com.gallera.stream

class SettingsHubLambda133(
    private val draft: IgnoreDraft,
    private val list: List<Any?>,
    private val classId: Byte,
) : Function0<Unit> {
    override fun invoke(): Unit = when (classId.toInt()) {
        0 -> lambda_hvVx_B6DQbkSpey_Y0iJU2B9bNc(draft, list)
        1 -> lambda_dVFIe9iUlkzXRBzsYW1CuY4XN8A(draft, list)
        2 -> lambda_uDFxGaCPlIeOUwPl0FNAGiOEw4s(draft, list)
        else -> lambda_owPALRk9b5tqPIUZwP9lV1y868U(draft, list)
    }
}
