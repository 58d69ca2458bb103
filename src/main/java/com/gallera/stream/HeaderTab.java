/*
 * Describes one header tab: a label, an AIcon, an id string and a click callback, all four
 * required to be non-null. The fields are final. The onClick Function0 is only stored here, so the
 * code that renders the tab decides when to run it.
 */
package com.gallera.stream;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class HeaderTab {
    public static final int $stable = 0;
    private final AIcon icon;
    private final String id;
    private final String label;
    private final Function0<Unit> onClick;

    public HeaderTab(String label, AIcon icon, String id, Function0<Unit> onClick) {
        Intrinsics.checkNotNullParameter(label, "label");
        Intrinsics.checkNotNullParameter(icon, "icon");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        this.label = label;
        this.icon = icon;
        this.id = id;
        this.onClick = onClick;
    }

    public final String getLabel() {
        return this.label;
    }

    public final AIcon getIcon() {
        return this.icon;
    }

    public final String getId() {
        return this.id;
    }

    public final Function0<Unit> getOnClick() {
        return this.onClick;
    }
}
