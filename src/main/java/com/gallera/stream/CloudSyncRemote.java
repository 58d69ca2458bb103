package com.gallera.stream;

import kotlin.coroutines.Continuation;

/**
 * Suspend-style calls: each result arrives through the continuation or as a suspension marker.
 */
public interface CloudSyncRemote {

    Object list(Continuation continuation);

    Object pull(String token, String key, Continuation continuation);

    Object push(String token, String key, String value, Continuation continuation);
}
