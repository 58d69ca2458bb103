/*
 * Holds the last computed home screen "because" row and tile set in one process-wide singleton so
 * they can be reused. Both are stored in static volatile fields that start null, so each getter
 * returns null until its setter has run. The INSTANCE accessors read and write those statics, and
 * any thread sees the latest reference written.
 */
package com.gallera.stream;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

/** Computed home screen rows and tiles, kept in memory for reuse. */
final class HomeLookCache {
    public static final HomeLookCache INSTANCE = new HomeLookCache();

    private HomeLookCache() {}

    public final Because getBecause() {
        return because;
    }

    public final Tiles getTiles() {
        return tiles;
    }

    public final void setBecause(Because because) {
        HomeLookCache.because = because;
    }

    public final void setTiles(Tiles tiles) {
        HomeLookCache.tiles = tiles;
    }

    /**
     * Row data: the source ids, a lookup from id to Item, and a Pair for the row itself, all
     * stored exactly as passed in.
     */
    public static final class Because {
        private final List<String> srcIds;
        private final Map<String, Item> byId;
        private final Pair row;

        public Because(List<String> srcIds,
                Map<String, Item> byId,
                Pair row) {
            this.srcIds = srcIds;
            this.byId = byId;
            this.row = row;
        }

        public final Map<String, Item> getById() {
            return byId;
        }

        public final Pair getRow() {
            return row;
        }

        public final List<String> getSrcIds() {
            return srcIds;
        }
    }

    /**
     * Tile data: two item lists, the favourite and watch counts, and a map from integer key to
     * image string, all stored as given.
     */
    public static final class Tiles {
        private final List<Item> topM;
        private final List<Item> topS;
        private final int favs;
        private final int watch;
        private final Map<Integer, String> images;

        public Tiles(List<Item> topM,
              List<Item> topS,
              int favs, int watch,
              Map<Integer, String> images) {
            this.topM = topM;
            this.topS = topS;
            this.favs = favs;
            this.watch = watch;
            this.images = images;
        }

        public final int getFavs() {
            return favs;
        }

        public final Map<Integer, String> getImages() {
            return images;
        }

        public final List<Item> getTopM() {
            return topM;
        }

        public final List<Item> getTopS() {
            return topS;
        }

        public final int getWatch() {
            return watch;
        }
    }

    /**
     * Volatile makes a value set on one thread visible to readers on others; nothing locks a
     * get-then-set sequence.
     */
    private static volatile Because because;
    private static volatile Tiles tiles;
}
