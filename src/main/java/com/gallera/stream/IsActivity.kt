/*
 * A predicate that is true only for non-null Activity instances, subclasses included.
 */
package com.gallera.stream

import android.app.Activity

val isActivity: (Any?) -> Boolean = { it is Activity }
