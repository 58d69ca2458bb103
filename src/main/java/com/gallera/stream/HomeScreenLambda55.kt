/*
 * Runs either a home screen category pick or a player seek commit as one no-argument lambda. The
 * fields are typed Any? because each constructor stores different kinds of values in the same
 * slots, and invoke casts them back by classId.
 */
package com.gallera.stream

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

// A home screen lambda and a player screen lambda share this class; each constructor
// sets the classId that selects the body that runs.
class HomeScreenLambda55 : Function0<Any?> {
    val action: Any?
    val key: Any?
    val flag: Boolean
    val items: Any?
    val extras: Any?
    val classId: Byte
    constructor(action: (Any?) -> Any?, key: String, flag: Boolean, items: List<Any?>, extras: List<Any?>) {
        this.classId = 0.toByte()
        this.action = action
        this.key = key
        this.flag = flag
        this.items = items
        this.extras = extras
    }
    /**
     * Sets classId 1. Here key and items hold MutableLongState values, so an object built by this
     * constructor must take the else branch of invoke, where those casts match.
     */
    constructor(flag: Boolean, action: MutableState<*>, key: MutableLongState, items: MutableLongState, extras: MutableState<*>) {
        this.classId = 1.toByte()
        this.flag = flag
        this.action = action
        this.key = key
        this.items = items
        this.extras = extras
    }
    override fun invoke(): Any? = when (classId.toInt()) {
        0 -> onCategoryPicked(action as (Any?) -> Any?, key as String, flag, items as List<Any?>, extras as List<Any?>)
        else -> onSeekCommitted(flag, action as MutableState<*>, key as MutableLongState, items as MutableLongState, extras as MutableState<*>)
    }
}
