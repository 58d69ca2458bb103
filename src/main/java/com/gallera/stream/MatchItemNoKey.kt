/*
 * A function that returns null for any input and ignores its argument.
 */
package com.gallera.stream

private object MatchItemNoKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?) = null
}
