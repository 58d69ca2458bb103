/*
 * Holds shared layout sizes, corner radii, border widths, text sizes and colors as static values
 * that are set once when the class loads. They are exposed through getters on the INSTANCE
 * singleton. Most getters return those fixed fields. The sidebar widths are different: they are
 * computed on every call through DesignKKt.dpx, so they follow the current scale in Design and the
 * label setting in SidebarPrefs.
 */
package com.gallera.stream;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

import coil.util._FileSystems;

/**
 * Centralized design tokens: one file so every screen pulls the same values.
 */
public final class DS {

    public static final int $stable = 0;

    /**
     * This is the only instance, because the constructor is private.
     */
    public static final DS INSTANCE = new DS();

    /**
     * These are plain floats that never pass through DesignKKt.dpx, so they stay the same whatever
     * scale Design holds.
     */
    private static final float SpaceXs;
    private static final float PageX;
    private static final float PageY;
    private static final float RadiusXs;
    private static final float RadiusS;
    private static final float RadiusM;
    private static final float RadiusL;
    private static final float RadiusXl;
    private static final float Border;
    private static final float FocusBorder;
    /**
     * Text sizes are kept as the packed long that _FileSystems.getSp returns, computed once at
     * class load.
     */
    private static final long TextCaption;
    private static final long TextSmall;
    private static final long TextBody;
    private static final long TextLead;
    /**
     * Colors are kept as the packed long that ColorKt.Color returns, and each getter hands back
     * that long as it is.
     */
    private static final long Overlay1;
    private static final long Overlay2;
    private static final long Overlay3;
    private static final long Overlay4;
    private static final long Hairline;
    private static final long Scrim;
    private static final long TextSoft;
    private static final long Danger;
    private static final long Gold;
    private static final long FocusFill;
    private static final long FocusInk;

    static {
        SpaceXs = 4.0F;
        PageX = 48.0F;
        PageY = 28.0F;
        RadiusXs = 8.0F;
        RadiusS = 12.0F;
        RadiusM = 16.0F;
        RadiusL = 20.0F;
        RadiusXl = 24.0F;
        Border = 2.0F;
        FocusBorder = 3.0F;
        TextCaption = _FileSystems.getSp(12);
        TextSmall = _FileSystems.getSp(14);
        TextBody = _FileSystems.getSp(16);
        TextLead = _FileSystems.getSp(18);
        // The first five literals fit in an int. Scrim and the colors after it exceed 2147483647,
        // so they need the L suffix to compile as long literals.
        Overlay1 = ColorKt.Color(352321535);
        Overlay2 = ColorKt.Color(587202559);
        Overlay3 = ColorKt.Color(872415231);
        Overlay4 = ColorKt.Color(1090519039);
        Hairline = ColorKt.Color(452984831);
        Scrim = ColorKt.Color(2852126720L);
        TextSoft = ColorKt.Color(4292336357L);
        Danger = ColorKt.Color(4294929259L);
        Gold = ColorKt.Color(4294955366L);
        // FocusFill is the only color taken from a library constant instead of a literal.
        FocusFill = Color.White;
        FocusInk = ColorKt.Color(4278914841L);
    }

    private DS() {
    }

    // Layout

    public final float getPageX_D9Ej5fM() {
        return PageX;
    }

    public final float getPageY_D9Ej5fM() {
        return PageY;
    }

    /**
     * This width is computed on each call, not cached. With Design's default k of 0.68, dpx(92)
     * gives 62.56.
     */
    public final float getSidebarCollapsedW_D9Ej5fM() {
        return DesignKKt.dpx(92);
    }

    /**
     * This uses the same scaling, so at k = 0.68 it gives 170.
     */
    public final float getSidebarOpenW_D9Ej5fM() {
        return DesignKKt.dpx(250);
    }

    public final float getSidebarW_D9Ej5fM() {
        // Reads both SidebarPrefs and k on every call, returning the open width when labels are on
        // and the collapsed width otherwise.
        return SidebarPrefs.INSTANCE.getLabels() ? getSidebarOpenW_D9Ej5fM()
                : getSidebarCollapsedW_D9Ej5fM();
    }

    public final float getSpaceXs_D9Ej5fM() {
        return SpaceXs;
    }

    public final float getRadiusXs_D9Ej5fM() {
        return RadiusXs;
    }

    public final float getRadiusS_D9Ej5fM() {
        return RadiusS;
    }

    public final float getRadiusM_D9Ej5fM() {
        return RadiusM;
    }

    public final float getRadiusL_D9Ej5fM() {
        return RadiusL;
    }

    public final float getRadiusXl_D9Ej5fM() {
        return RadiusXl;
    }

    public final float getBorder_D9Ej5fM() {
        return Border;
    }

    public final float getFocusBorder_D9Ej5fM() {
        return FocusBorder;
    }

    public final long getTextCaption_XSAIIZE() {
        return TextCaption;
    }

    public final long getTextSmall_XSAIIZE() {
        return TextSmall;
    }

    public final long getTextBody_XSAIIZE() {
        return TextBody;
    }

    public final long getTextLead_XSAIIZE() {
        return TextLead;
    }

    public final long getOverlay1_0d7_KjU() {
        return Overlay1;
    }

    public final long getOverlay2_0d7_KjU() {
        return Overlay2;
    }

    public final long getOverlay3_0d7_KjU() {
        return Overlay3;
    }

    public final long getOverlay4_0d7_KjU() {
        return Overlay4;
    }

    public final long getHairline_0d7_KjU() {
        return Hairline;
    }

    public final long getScrim_0d7_KjU() {
        return Scrim;
    }

    public final long getTextSoft_0d7_KjU() {
        return TextSoft;
    }

    public final long getDanger_0d7_KjU() {
        return Danger;
    }

    public final long getGold_0d7_KjU() {
        return Gold;
    }

    public final long getFocusFill_0d7_KjU() {
        return FocusFill;
    }

    public final long getFocusInk_0d7_KjU() {
        return FocusInk;
    }
}
