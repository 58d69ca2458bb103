package com.gallera.stream;

import kotlin.jvm.functions.Function1;

/**
 * A request for a single line of text: the title, the initial value and
 * the {@code onSave} callback.
 */
public final class NameAsk {

    private final String title;
    private final String initial;
    /**
     * The callback is a raw Function1, so its argument and result types are not checked here.
     */
    private final Function1 onSave;

    /**
     * All three values are stored as given, with no null checks.
     */
    public NameAsk(String title, String initial, Function1<? super String, kotlin.Unit> onSave) {
        this.title = title;
        this.initial = initial;
        this.onSave = onSave;
    }

    public String getTitle() {
        return title;
    }

    public String getInitial() {
        return initial;
    }

    public Function1 getOnSave() {
        return onSave;
    }
}
