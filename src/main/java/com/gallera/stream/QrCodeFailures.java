/*
 * Static helpers that always throw: IllegalArgumentException with msg followed by v, or
 * NoSuchElementException.
 */
package com.gallera.stream;

import java.util.NoSuchElementException;

public final class QrCodeFailures {
    public static void throwIllegalArgument(Object v, String msg) { throw new IllegalArgumentException(msg + v); }
    public static void throwNoSuchElement() { throw new NoSuchElementException(); }
}
