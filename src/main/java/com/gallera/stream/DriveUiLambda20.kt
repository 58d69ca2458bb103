/*
 * Wraps a composable body with a Context, a list, a text, a callback and a flags int. On each call
 * it forwards these, with the Composer and the int it receives, to one of three targets chosen by
 * kind.
 */
package com.gallera.stream

import android.content.Context
import androidx.compose.runtime.Composer

// One class shared by several composable lambdas; kind selects the body that runs.
class DriveUiLambda20 : Function2<Any?, Any?, Any?> {
    val kind: Byte

    val context: Context

    val list: List<*>

    val text: String

    val callback: Function1<*, *>

    val flags: Int

    /**
     * Each branch does its own casts of the invoke arguments. A call without a Composer and an Int
     * throws for every kind, before its target runs.
     */
    override fun invoke(a: Any?, b: Any?): Any? {
        return when (kind.toInt()) {
            0 -> {
                val composer = a as Composer
                val intValue = b as Int
                `$r8$lambda$ShxITTOgWpINdJVeft1ZBfTt6_E`(context, list, text, callback, flags, composer, intValue)
            }
            1 -> {
                val composer = a as Composer
                val intValue = b as Int
                `$r8$lambda$Lb_cyjh2uK8r6xOyp6cIWemyW2A`(context, list, text, callback, flags, composer, intValue)
            }
            else -> {
                val composer = a as Composer
                val intValue = b as Int
                // Reached for any kind other than 0 or 1.
                `$r8$lambda$7Dw3UM8_IhqZvLF3MxxaXNwU6I0`(context, list, text, callback, flags, composer, intValue)
            }
        }
    }

    constructor(context: Context, list: List<*>, text: String, callback: Function1<*, *>, flags: Int, kind: Byte) : super() {
        this.kind = kind
        this.context = context
        this.list = list
        this.text = text
        this.callback = callback
        this.flags = flags
    }
}
