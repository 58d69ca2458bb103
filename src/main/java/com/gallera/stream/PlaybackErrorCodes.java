/*
 * Collects the numeric error codes the player reports in one holder, grouped by leading digit:
 * 2xxx for network connection failures, 3xxx for container and manifest parsing, 4xxx for decoding
 * and decoder setup.
 */
package com.gallera.stream;

/**
 * Numeric player error codes, kept in one place.
 */
public final class PlaybackErrorCodes {

    public static final PlaybackErrorCodes INSTANCE = new PlaybackErrorCodes();

    private PlaybackErrorCodes() {}

    public static final int IO_NETWORK_CONNECTION_FAILED = 2001;
    public static final int IO_NETWORK_CONNECTION_TIMEOUT = 2002;
    public static final int DECODING_FAILED = 4003;
    public static final int DECODING_FORMAT_UNSUPPORTED = 4005;
    public static final int PARSING_CONTAINER_MALFORMED = 3001;
    public static final int PARSING_MANIFEST_MALFORMED = 3002;
    public static final int PARSING_CONTAINER_UNSUPPORTED = 3003;
    public static final int DECODER_INIT_FAILED = 4001;
}
