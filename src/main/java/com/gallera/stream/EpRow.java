/*
 * Pairs a header string with an Episode; both are fixed at construction and only read through
 * getters.
 */
package com.gallera.stream;

public final class EpRow {
    private final Episode ep;
    private final String header;

    public EpRow(String header, Episode ep) {
        this.header = header;
        this.ep = ep;
    }

    public final Episode getEp() {
        return this.ep;
    }

    public final String getHeader() {
        return this.header;
    }
}
