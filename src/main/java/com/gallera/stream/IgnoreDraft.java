/*
 * Immutable snapshot of an ignore-list draft: the selected keys, whether changes are pending, and
 * callbacks to edit, apply or discard.
 */
package com.gallera.stream;

import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IgnoreDraft {
    private final Set<String> keys;
    private final boolean pending;
    private final Function1 onEdit;
    private final Function0 onApply;
    private final Function0 onDiscard;
    public IgnoreDraft(Set<String> keys, boolean pending, Function1 onEdit, Function0 onApply, Function0 onDiscard) {
        // getClass() on each reference argument throws NullPointerException at once, so no null is
        // stored; pending is a primitive and needs no check.
        keys.getClass();
        onEdit.getClass();
        onApply.getClass();
        onDiscard.getClass();
        this.keys = keys;
        this.pending = pending;
        this.onEdit = onEdit;
        this.onApply = onApply;
        this.onDiscard = onDiscard;
    }
    public final Set<String> getKeys() {
        return this.keys;
    }
    public final Function0 getOnApply() {
        return this.onApply;
    }
    public final Function0 getOnDiscard() {
        return this.onDiscard;
    }
    public final Function1 getOnEdit() {
        return this.onEdit;
    }
    public final boolean getPending() {
        return this.pending;
    }
}
