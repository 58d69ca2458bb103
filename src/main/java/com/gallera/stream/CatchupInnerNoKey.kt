/*
 * A function that ignores its argument and always returns null.
 */
package com.gallera.stream

public object CatchupInnerNoKey : (Any?) -> Nothing? {
    public override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
