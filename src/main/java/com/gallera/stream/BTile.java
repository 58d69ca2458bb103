/*
 * Holds what one tile needs: a key, a title, a logo string and the action to run when it is
 * clicked.
 */
package com.gallera.stream;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BTile {
    private final String key;
    private final String title;
    private final String logo;
    /**
     * Stored as given and handed out by getOnClick; this class never runs it itself.
     */
    private final Function0<Unit> onClick;

    public BTile(String key, String title, String logo, Function0<Unit> onClick) {
        this.key = key;
        this.title = title;
        this.logo = logo;
        this.onClick = onClick;
    }

    public final String getKey() {
        return key;
    }

    public final String getLogo() {
        return logo;
    }

    public final Function0<Unit> getOnClick() {
        return onClick;
    }

    public final String getTitle() {
        return title;
    }
}
