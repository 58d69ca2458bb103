/*
 * Pairs a required Item with a ProgSearchLogic.Hit program; only item is null-checked, so program
 * may be null.
 */
package com.gallera.stream;

import kotlin.jvm.internal.Intrinsics;

public final class HitCard {
    private final Item item;
    private final ProgSearchLogic.Hit program;

    public HitCard(Item item, ProgSearchLogic.Hit program) {
        Intrinsics.checkNotNullParameter(item, "item");
        this.item = item;
        this.program = program;
    }

    public final Item getItem() {
        return this.item;
    }

    public final ProgSearchLogic.Hit getProgram() {
        return this.program;
    }
}
