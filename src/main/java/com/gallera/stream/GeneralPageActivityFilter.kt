/*
 * Predicate object that is true only when its argument is an Activity.
 */
package com.gallera.stream

import android.app.Activity

private object GeneralPageActivityFilter : (Any?) -> Boolean {
    override fun invoke(p1: Any?): Boolean = p1 is Activity
}
