/*
 * Keeps a sliding two-minute list of stall times and reports when three or more of them fall
 * inside it. add returns a new list that drops the older entries and appends now. tooMany counts
 * only the recent entries without changing anything.
 */
package com.gallera.stream;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class StallLogic {
public static final int $stable = 0;
public static final StallLogic INSTANCE = new StallLogic();
/**
 * The window is 120000 ms, which is two minutes. The methods below repeat the same literal value.
 */
public static final long WINDOW = 120000L;
public static final int COUNT = 3;
private StallLogic() {
}
public static List<Long> add(List<Long> stalls, long now) {
    stalls.getClass();
    ArrayList<Long> mutableList = new ArrayList<>();
    Iterator<Long> it = stalls.iterator();
    while (it.hasNext()) {
        Long element = it.next();
        // The test is strict, so a stall exactly 120000 ms old is dropped. For example, [0, 60000]
        // at now = 130000 becomes [60000, 130000].
        if (now - ((Number) element).longValue() < 120000L) {
            mutableList.add(element);
        }
    }
    return CollectionsKt.plus(mutableList, Long.valueOf(now));
}
public static boolean tooMany(List<Long> stalls, long now) {
    stalls.getClass();
    int count = 0;
    if (!stalls.isEmpty()) {
        for (Long element : stalls) {
            if (now - ((Number) element).longValue() < 120000L) {
                count++;
                // The count goes negative only after int overflow, so counting stops there with an
                // exception.
                if (count < 0) {
                    throw new ArithmeticException("Count overflow has happened.");
                }
            }
        }
    }
    return count >= 3;
}
}
