package com.gallera.stream;

/**
 * Thrown to stop a parse early.
 */
public final class ParseStop extends RuntimeException {
    /**
     * This is unchecked, so it passes through callers that declare no throws.
     */
    public ParseStop(String message) { super(message); }
}
