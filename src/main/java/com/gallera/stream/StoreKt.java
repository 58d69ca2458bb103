/*
 * Holds the fixed, ordered list of fourteen menu labels and hands it out through a getter.
 */
package com.gallera.stream;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class StoreKt {
private static final List<String> MENU_LABELS = CollectionsKt.listOf(new String[]{"Home", "Movies", "Series", "Live TV", "Search", "Settings", "EPG", "Favorites", "My list", "History", "Sports", "Downloads", "Sports Catch-up", "My Teams"});

public static final List<String> getMENU_LABELS() {
    return MENU_LABELS;
}
}
