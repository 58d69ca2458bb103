package com.gallera.stream;

public final class BrandTintLogic {

    public static final BrandTintLogic INSTANCE = new BrandTintLogic();

    private BrandTintLogic() {}

    /**
     * Lifts very dark colours toward the tint so they stay visible; other colours are returned unchanged.
     */
    public final int base(int color, int tint) {
        double luminance = ThemeMath.INSTANCE.luminance(color);
        // Colours with luminance below 0.12 end up 60% tint and 40% original per channel; anything
        // at or above 0.12 is returned as given.
        return luminance < 0.12 ? mix(color, tint, 0.6) : color;
    }

    public final int core(int color) {
        // -1 has every channel at 255, so this moves 35% toward white: a channel of 100 becomes
        // 255*0.35 + 100*0.65 = 154.
        return mix(color, -1, 0.35);
    }

    // Blends b into a by the given fraction per RGB channel; alpha is dropped.
    private int mix(int a, int b, double percentage) {
        return (
            mixChannel(a, percentage, b, 16) << 16
            | mixChannel(a, percentage, b, 8) << 8
            | mixChannel(a, percentage, b, 0)
        );
    }

    private static int mixChannel(int a, double percentage, int b, int shift) {
        // The int cast truncates toward zero, and the result is kept within 0..255.
        return Math.max(0, Math.min(255,
            (int) (((b >> shift) & 0xff) * percentage
                + ((a >> shift) & 0xff) * (1.0 - percentage))));
    }
}
