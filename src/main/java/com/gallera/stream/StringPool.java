/*
 * Uses each string as both key and value in a per-instance HashMap, so later equal strings return
 * the first stored instance.
 */
package com.gallera.stream;

import java.util.HashMap;
import java.util.Map;

/**
 * Interns repeated strings so equal values share one instance.
 */
public final class StringPool {
public static final int $stable = 8;
private final HashMap<String, String> map = new HashMap<>();

public final String of(String s) {
    s.getClass();
    Object putIfAbsent;
    Map map = this.map;
    Object obj = map.get(s);
    // putIfAbsent returns non-null only if an equal key was stored after the get above. In that
    // case the stored instance wins.
    if (obj == null && (putIfAbsent = map.putIfAbsent(s, s)) != null) {
        return (String) putIfAbsent;
    }
    return (String) (obj == null ? s : obj);
}

public final String ofOrNull(String str) {
    // Null passes through unchanged instead of reaching of, which rejects null.
    if (str == null) {
        return null;
    }
    return of(str);
}
}
