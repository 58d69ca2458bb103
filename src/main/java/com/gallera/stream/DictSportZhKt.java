/*
 * Two-column sport table whose keys match the multi-column table's first column.
 */
package com.gallera.stream;

public final class DictSportZhKt {
    private static final String DictSportZh = "\nTable tennis¦乒乓球\nRally¦拉力赛";

    public static final String getDictSportZh() {
        return DictSportZh;
    }
}
