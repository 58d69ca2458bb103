package com.gallera.stream;

import androidx.compose.animation.core.Animatable;
import androidx.compose.animation.core.AnimationVector1D;

/** An item whose backdrop is shown, with the alpha it fades by. */
final class BackdropFade {
    private final Item item;
    private final Animatable<Float, AnimationVector1D> alpha;

    public BackdropFade(Item item, Animatable<Float, AnimationVector1D> alpha) {
        this.item = item;
        this.alpha = alpha;
    }

    public final Animatable<Float, AnimationVector1D> getAlpha() {
        return alpha;
    }

    public final Item getItem() {
        return item;
    }
}
