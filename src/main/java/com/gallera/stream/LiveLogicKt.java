package com.gallera.stream;

/** Category id of the favorites group in Live. */
public final class LiveLogicKt {
    /**
     * Shares the id space with playlist categories, so a real category with this exact id would be
     * taken for favorites.
     */
    public static final String FAV_CAT = "#FAV";
}
