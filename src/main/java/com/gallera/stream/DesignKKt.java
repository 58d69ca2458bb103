package com.gallera.stream;

import androidx.compose.ui.unit.TextUnitKt;

public final class DesignKKt {

    /** CSS px -> Dp (the value-mapping dp()). */
    public static final float dpx(Number $this$dpx) {
        return Design.INSTANCE.getK() * $this$dpx.floatValue();
    }

    /** CSS font px -> sp, using the typeSize mapping. */
    public static final long spx(Number $this$spx) {
        float size = typeSize($this$spx.floatValue());
        return TextUnitKt.pack(4294967296L, size);
    }

    /**
     * CSS font px -> sp size: k * px, but never below min(0.85x, 13px);
     * re-uses DPX's k (the px->Dp ratio is the same scale).
     */
    public static final float typeSize(float css) {
        // At k 0.68: 12px gives max(8.16, 10.2) = 10.2, while 20px gives max(13.6, 13) = 13.6. The
        // floor only lifts small sizes.
        return Math.max(Design.INSTANCE.getK() * css, Math.min(css * 0.85F, 13.0F));
    }
}
