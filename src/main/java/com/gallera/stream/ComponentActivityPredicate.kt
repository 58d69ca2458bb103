/*
 * Predicate object that is true only for a ComponentActivity, false otherwise.
 */
package com.gallera.stream

import androidx.activity.ComponentActivity

object ComponentActivityPredicate : (Any?) -> Boolean {
    override fun invoke(value: Any?): Boolean {
        return value is ComponentActivity
    }
}
