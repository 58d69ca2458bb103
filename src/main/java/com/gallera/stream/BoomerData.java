/*
 * Builds, once in the constructor, an id lookup map and three kind-filtered lists from one item
 * list. Each list keeps the input order, and the getters return these same collections on every
 * call.
 */
package com.gallera.stream;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/** The catalogue indexed by id and split into its live, movie and series items. */
public final class BoomerData {
    public static final int $stable = 8;
    private final Map<String, Item> byId;
    private final List<Item> live;
    private final List<Item> movies;
    private final List<Item> series;

    public BoomerData(List<Item> items) {
        // Sized from the item count so the map need not rehash while filling; 30 items give a
        // capacity of 41, and small lists get the floor of 16.
        int mapCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(items, 10));
        int capacity = mapCapacity < 16 ? 16 : mapCapacity;
        Map<String, Item> map = new LinkedHashMap<>(capacity);
        for (Item item : items) {
            // With a duplicate id the later item replaces the value but the key keeps its first
            // position, while the kind lists still hold both items.
            map.put(item.getId(), item);
        }
        byId = map;
        ArrayList<Item> liveItems = new ArrayList<>();
        // Each kind list takes a separate pass over the items, so the lists keep the input order.
        for (Item item : items) {
            if (item.getKind() == Kind.LIVE) {
                liveItems.add(item);
            }
        }
        live = liveItems;
        ArrayList<Item> movieItems = new ArrayList<>();
        for (Item item : items) {
            if (item.getKind() == Kind.MOVIE) {
                movieItems.add(item);
            }
        }
        movies = movieItems;
        ArrayList<Item> seriesItems = new ArrayList<>();
        for (Item item : items) {
            if (item.getKind() == Kind.SERIES) {
                seriesItems.add(item);
            }
        }
        series = seriesItems;
    }

    public final Map<String, Item> getById() {
        return byId;
    }

    public final List<Item> getLive() {
        return live;
    }

    public final List<Item> getMovies() {
        return movies;
    }

    public final List<Item> getSeries() {
        return series;
    }
}
