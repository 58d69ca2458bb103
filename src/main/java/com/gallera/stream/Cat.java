/*
 * Immutable holder of an icon, a title and a subtitle, each checked non-null at construction and
 * read only through getters.
 */
package com.gallera.stream;

import kotlin.jvm.internal.Intrinsics;

final class Cat {

    private final AIcon icon;
    private final String title;
    private final String sub;

    public Cat(AIcon icon, String title, String sub) {
        Intrinsics.checkNotNullParameter(icon, "icon");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(sub, "sub");

        this.icon = icon;
        this.title = title;
        this.sub = sub;
    }

    public final AIcon getIcon() {
        return icon;
    }

    public final String getSub() {
        return sub;
    }

    public final String getTitle() {
        return title;
    }
}
