package com.gallera.stream;

import androidx.compose.ui.graphics.ColorKt;

/**
 * The player palette and metric tokens in one place.
 */
public final class PT {

    public static final PT INSTANCE = new PT();

    private PT() {}

    /**
     * Colors are ARGB with alpha in the top byte.
     */
    private static final long T2 = ColorKt.Color(0xFFB8BDCCL);
    public long getT2_0d7_KjU() { return T2; }

    /**
     * Gold, PanelBorder and Track come from DS, so they follow changes there.
     */
    private static final long Gold = DS.INSTANCE.getGold_0d7_KjU();
    public long getGold_0d7_KjU() { return Gold; }

    /** "LIVE" red. */
    private static final long Live = ColorKt.Color(0xFFFF3B5CL);
    public long getLive_0d7_KjU() { return Live; }

    private static final long Ink = ColorKt.Color(0xFF0B0C12L);
    public long getInk_0d7_KjU() { return Ink; }

    private static final long InkSoft = ColorKt.Color(0xFF3C4256L);
    public long getInkSoft_0d7_KjU() { return InkSoft; }

    /** Panel surfaces. */
    private static final long PanelBg = ColorKt.Color(0xF2111320L);
    /**
     * Alpha 0xF2 is 242/255, about 95% opaque.
     */
    public long getPanelBg_0d7_KjU() { return PanelBg; }

    private static final long PanelBorder = DS.INSTANCE.getOverlay1_0d7_KjU();
    public long getPanelBorder_0d7_KjU() { return PanelBorder; }

    /** Button surface. */
    private static final long BtnBg = ColorKt.Color(0x24_FFFFFF);
    /**
     * Alpha 0x24 is 36/255, about 14% white.
     */
    public long getBtnBg_0d7_KjU() { return BtnBg; }

    /** Scrub-bar track. */
    private static final long Track = DS.INSTANCE.getOverlay3_0d7_KjU();
    public long getTrack_0d7_KjU() { return Track; }

    /** Buffered segment. */
    private static final long Buffered = ColorKt.Color(0x6B_FFFFFF);
    /**
     * Alpha 0x6B is 107/255, about 42% white.
     */
    public long getBuffered_0d7_KjU() { return Buffered; }

    /** Top and bottom scrims. */
    private static final long ScrimTop = ColorKt.Color(0xCC000000L);
    /**
     * ScrimTop uses alpha 0xCC (80%) and ScrimBottom uses 0xE6 (90%), so the bottom scrim is
     * darker.
     */
    public long getScrimTop_0d7_KjU() { return ScrimTop; }

    private static final long ScrimBottom = ColorKt.Color(0xE6000000L);
    public long getScrimBottom_0d7_KjU() { return ScrimBottom; }

    // ── Metrics ──────────────────────────────────────────────────────────
    public float getMarginX_D9Ej5fM() { return MarginX; }
    private static final float MarginX = 56f;

    public float getMarginY_D9Ej5fM() { return MarginY; }
    private static final float MarginY = 32f;

    public float getBtnSize_D9Ej5fM() { return BtnSize; }
    /**
     * BtnSize is 52 and BtnPrimary is 64, so the primary button is 12 larger.
     */
    private static final float BtnSize = 52f;

    public float getBtnPrimary_D9Ej5fM() { return BtnPrimary; }
    private static final float BtnPrimary = 64f;

    public float getBtnGap_D9Ej5fM() { return BtnGap; }
    private static final float BtnGap = 16f;

    public float getPanelRadius_D9Ej5fM() { return PanelRadius; }
    private static final float PanelRadius = 24f;

    public float getRowHeight_D9Ej5fM() { return RowHeight; }
    /**
     * The row pitch is RowHeight + RowGap = 56. For example, three rows span 3·52 + 2·4 = 164.
     */
    private static final float RowHeight = 52f;

    public float getRowGap_D9Ej5fM() { return RowGap; }
    private static final float RowGap = 4f;
}
