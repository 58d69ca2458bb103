package com.gallera.stream

import android.content.Context

import kotlinx.coroutines.CoroutineScope

// Lambdas of the home, settings and VPN settings screens share this class;
// classId selects the body that runs.
class HomeScreenLambda93 : Function0<Any?> {
    val context: Context
    val scope: CoroutineScope
    val classId: Byte
    /**
     * Always classId 0, the home refresh.
     */
    constructor(context: Context, scope: CoroutineScope) {
        this.classId = 0.toByte()
        this.context = context
        this.scope = scope
    }
    /**
     * classId comes from the caller: 1 runs the settings refresh, and any other value except 0
     * runs the VPN settings refresh.
     */
    constructor(scope: CoroutineScope, context: Context, classId: Byte) {
        this.classId = classId
        this.scope = scope
        this.context = context
    }
    override fun invoke(): Any? = when (classId.toInt()) {
        0 -> refreshHomeContent(context, scope)
        1 -> refreshSettings(context, scope)
        else -> refreshVpnSettings(context, scope)
    }
}
