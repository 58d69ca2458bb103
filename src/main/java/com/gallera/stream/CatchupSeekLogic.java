/*
 * Finds the EPG programme on air at a given second and how far into it that second lies, and
 * computes a seek target a set distance before now. pick keeps the entries whose half-open
 * interval [start, end) contains nowSec, ignoring entries of zero or negative length. Of those it
 * takes the one with the greatest start and wraps it in a Pick with the offset.
 */
package com.gallera.stream;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CatchupSeekLogic {

    public static final CatchupSeekLogic INSTANCE = new CatchupSeekLogic();

    private CatchupSeekLogic() {}

    /* Latest-starting programme airing at nowSec, with how far into it nowSec is. */
    public final Pick pick(List<EpgEntry> entries, long nowSec) {
        Intrinsics.checkNotNullParameter(entries, "entries");

        ArrayList current = new ArrayList();

        Iterator it = entries.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            EpgEntry e = (EpgEntry) item;
            // The interval is half-open: an entry ending exactly at nowSec is excluded, while one
            // starting at nowSec is included with offset 0.
            if (e.getEnd() > e.getStart() && nowSec >= e.getStart() && nowSec < e.getEnd()) {
                current.add(item);
            }
        }

        Object show = null;
        java.util.Iterator iterator2 = current.iterator();

        if (iterator2.hasNext()) {
            Object first = iterator2.next();

            if (!iterator2.hasNext()) {
                show = first;
            } else {
                long latestStart = ((EpgEntry) first).getStart();

                do {
                    Object next = iterator2.next();
                    long start = ((EpgEntry) next).getStart();

                    // A strict comparison means ties keep the entry seen first. Example: entries
                    // starting at 100 and 160 both cover nowSec 200, so 160 wins with offset 40.
                    if (latestStart < start) {
                        first = next;
                        latestStart = start;
                    }
                } while (iterator2.hasNext());

                show = first;
            }
        }

        EpgEntry programme = (EpgEntry) show;
        // When no entry covers nowSec, the result is null.
        if (programme == null) return null;

        return new Pick(programme, nowSec - programme.getStart());
    }

    // Steps back from nowSec by at least one second.
    public final long target(long nowSec, long horizonSec) {
        // A horizon of 0 or less becomes 1: target(1000, 0) is 999, and target(1000, 30) is 970.
        return nowSec - (horizonSec < 1 ? 1L : horizonSec);
    }

    public static final class Pick {
        private final EpgEntry show;
        private final long offsetSec;

        public Pick(EpgEntry show, long offsetSec) {
            Intrinsics.checkNotNullParameter(show, "show");
            this.show = show;
            this.offsetSec = offsetSec;
        }

        public final long getOffsetSec() {
            return offsetSec;
        }

        public final EpgEntry getShow() {
            return show;
        }
    }
}
