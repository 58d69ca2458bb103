/*
 * Zero-argument callback passing a Context and a Profile to one of two handlers: the first for
 * classId 0, the second for any other value.
 */
package com.gallera.stream

import android.content.Context

class SettingsHubLambda45(
    private val context: Context,
    private val profile: Profile,
    private val classId: Byte,
) : Function0<Unit> {
    override fun invoke(): Unit = when (classId.toInt()) {
        0 -> lambda_KRoHWNrcxM04742G7bn_EBjRVkM(context, profile)
        else -> lambda_7f7w83jj_f9MT9hXtiwEHm36XVo(context, profile)
    }
}
