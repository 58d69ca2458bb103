/*
 * Lists the resettable settings groups and the persisted keys each group owns in two separate
 * stores, the app settings and the general settings. appSettingsKeys and generalKeys each look the
 * group up in their own map and return an empty set when there is no entry. hasReset checks only
 * the id range, not the maps. A group may own keys in both stores: GENERAL, VIEW, DESIGN and
 * PLAYER do. Other groups own keys in only one store.
 */
package com.gallera.stream;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

/** Settings groups that can be reset, with the persisted keys each group owns in the app
 *  settings and in the general settings. */
public final class SettingsResetLogic {
    private SettingsResetLogic() {}
    public static final SettingsResetLogic INSTANCE = new SettingsResetLogic();

    public static final int GENERAL = 0;
    public static final int REGION = 1;
    public static final int VIEW = 2;
    public static final int DESIGN = 3;
    public static final int MENU = 4;
    public static final int PLAYER = 5;
    public static final int AUDIO = 6;
    public static final int GENRES = 7;
    public static final int LIVE = 8;

    /** Group ids that have a reset. */
    public static final kotlin.ranges.IntRange RESETTABLE;

    static {
        // IntRange is inclusive at both ends, so GENERAL to LIVE spans ids 0 through 8 and covers
        // all nine group constants. A group numbered above LIVE would fall outside this range.
        RESETTABLE = new kotlin.ranges.IntRange(SettingsResetLogic.GENERAL, SettingsResetLogic.LIVE);
    }

    public final kotlin.ranges.IntRange getRESETTABLE() {
        return RESETTABLE;
    }

    /** App-prefs keys owned by [group]; empty when the group is unknown. */
    @SuppressWarnings("unchecked")
    public static java.util.Set<String> appSettingsKeys(int group) {
        // The int is boxed to an Integer key. A group with no entry here, such as REGION, gets an
        // empty set rather than null.
        final java.util.Set<String> r = APP_KEY_GROUPS.get(group);
        return r == null ? kotlin.collections.SetsKt.emptySet() : r;
    }

    /**
     * REGION and LIVE have no entry in this map, so they own no app-prefs keys.
     */
    @SuppressWarnings("unchecked")
    private static final java.util.Map<Integer, java.util.Set<String>> APP_KEY_GROUPS = MapsKt.mapOf(
        new Pair<Integer, java.util.Set<String>>(GENERAL, SetsKt.setOf("sys_kb")),
        new Pair<Integer, java.util.Set<String>>(VIEW, SetsKt.setOf("grid_cols", "grid_rows", "card_w")),
        new Pair<Integer, java.util.Set<String>>(DESIGN, SetsKt.setOf("look_accent", "look_custom", "look_custom2",
            "look_bg", "look_motion", "look_scale", "look_glass")),
        new Pair<Integer, java.util.Set<String>>(MENU, SetsKt.setOf("menu_order", "menu_hidden")),
        new Pair<Integer, java.util.Set<String>>(PLAYER, SetsKt.setOf("seek_step", "skip_intro", "show_info",
            "auto_next", "hide_sec", "show_end", "auto_skip", "auto_outro", "clock_on", "clock_pos",
            "clock_opacity", "clock_size", "clock_bg", "clock_bg_op", "buf_mode", "buf_learned", "auto_fps")),
        new Pair<Integer, java.util.Set<String>>(AUDIO, SetsKt.setOf("audio_lang", "audio_lang2", "sub_lang",
            "sub_mode", "cc_pref", "sub_size", "sub_color", "sub_bg", "sub_edge")),
        new Pair<Integer, java.util.Set<String>>(GENRES, SetsKt.setOf("gallera_filter"))
    );

    /** General-prefs keys owned by [group]; empty when the group is unknown. */
    @SuppressWarnings("unchecked")
    public static java.util.Set<String> generalKeys(int group) {
        // MENU, AUDIO and GENRES have no entry in the general map, so, for example,
        // generalKeys(MENU) returns an empty set.
        final java.util.Set<String> r = GENERAL_KEY_GROUPS.get(group);
        return r == null ? kotlin.collections.SetsKt.emptySet() : r;
    }

    /**
     * GENERAL and PLAYER also appear in APP_KEY_GROUPS, so resetting either group must clear keys
     * in both stores.
     */
    @SuppressWarnings("unchecked")
    private static final java.util.Map<Integer, java.util.Set<String>> GENERAL_KEY_GROUPS = MapsKt.mapOf(
        new Pair<Integer, java.util.Set<String>>(GENERAL, SetsKt.setOf("auto_start", "start_tab", "resume_live",
            "resume_vod", "confirm_exit")),
        new Pair<Integer, java.util.Set<String>>(REGION, SetsKt.setOf("lang", "tz_id", "time_fmt")),
        new Pair<Integer, java.util.Set<String>>(VIEW, SetsKt.setOf("card_size", "card_art", "preview_style",
            "hero_sec", "per_row", "kino_per_row")),
        new Pair<Integer, java.util.Set<String>>(DESIGN, SetsKt.setOf("font2", "font", "text_scale", "show_clock",
            "fit_x", "fit_y")),
        new Pair<Integer, java.util.Set<String>>(PLAYER, SetsKt.setOf("aspect")),
        new Pair<Integer, java.util.Set<String>>(LIVE, SetsKt.setOf("bundle_live", "channel_row_size"))
    );

    /**
     * The check uses only the range, so hasReset(9) and hasReset(-1) are false. It gives true even
     * for a group whose key sets are empty in one of the two stores.
     */
    public static boolean hasReset(int group) {
        return com.gallera.stream.SettingsResetLogic.RESETTABLE.contains(group);
    }
}
