/*
 * Shows an image for a model and description, but draws a plain surface-colored box instead while
 * DemoMode is active. ArtImage works out which arguments changed and applies defaults for the
 * optional modifier, scale and alignment. It then draws one branch and registers a restart lambda
 * that re-enters ArtImage through ArtImage$lambda$0 when recomposition runs.
 */
package com.gallera.stream;

import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Alignment$Companion;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier$Companion;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.layout.ContentScale$Companion;

import coil.compose.AsyncImageKt;

import kotlin.Unit;

public final class DemoModeKt {

    /**
     * Target of case 0 in DemoModeKt$$ExternalSyntheticLambda0. It only forwards to the private
     * ArtImage$lambda$0.
     */
    public static Unit $r8$lambda$AFTiKYWdNzDRzKYoHkOzswZX5WY(String model, String description, Modifier modifier,
            ContentScale contentScale, Alignment alignment, int $changed, int $default, Composer $composer,
            int $force) {
        return ArtImage$lambda$0(model, description, modifier, contentScale, alignment, $changed, $default,
                $composer, $force);
    }

    /**
     * Cover image, or a solid placeholder box of the same size while demo mode is active.
     */
    public static final void ArtImage(String model, String description,
                                      Modifier modifier, ContentScale contentScale,
                                      Alignment alignment, Composer $composer, int $changed, int $default) {
        GapComposer $composer2 = (GapComposer) $composer;
        $composer2.startRestartGroup(363142731);
        int $dirty;
        // Each parameter owns a bit slot in $dirty. When the caller left a slot empty,
        // composer.changed fills it: a changed model sets 4 and an unchanged one sets 2.
        if (($changed & 6) == 0) {
            $dirty = ($composer2.changed(model) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }

        if (($changed & 48) == 0) {
            $dirty |= $composer2.changed(description) ? 32 : 16;
        }

        // A set $default bit fills the slot without a change check, because the default is
        // substituted below.
        if (($default & 4) != 0) {
            $dirty |= 384;
        } else if (($changed & 384) == 0) {
            $dirty |= $composer2.changed(modifier) ? 256 : 128;
        }

        if (($default & 8) != 0) {
            $dirty |= 3072;
        } else if (($changed & 3072) == 0) {
            $dirty |= $composer2.changed(contentScale) ? 2048 : 1024;
        }

        if (($default & 16) != 0) {
            $dirty |= 24576;
        } else if (($changed & 24576) == 0) {
            $dirty |= $composer2.changed(alignment) ? 16384 : 8192;
        }

        // When all five slots hold their unchanged value (2 + 16 + 128 + 1024 + 8192 = 9362), the
        // composer may skip the body and keep its previous output.
        if ($composer2.shouldExecute(($dirty & 9363) != 9362, $dirty & 1)) {
            if ((($default & 4) != 0)) {
                modifier = Modifier$Companion.$$INSTANCE;
            }

            if ((($default & 8) != 0)) {
                contentScale = ContentScale$Companion.Fit;
            }

            if ((($default & 16) != 0)) {
                alignment = Alignment$Companion.Center;
            }

            // Separate group keys for the two branches let the subtree be replaced when DemoMode
            // flips. The placeholder box gets its size only from the modifier.
            if (DemoMode.INSTANCE.getActive()) {
                $composer2.startReplaceGroup(1087822442);
                BoxKt.Box(ImageKt.background_bw27NRU(modifier, UiKt.getSurf2(), ColorKt.RectangleShape), $composer2, 0);
                $composer2.end(false);
            } else {
                $composer2.startReplaceGroup(1087823822);
                // Keeps the bits for model, description and modifier in place and shifts the
                // alignment and contentScale bits into the slots the callee uses for them.
                AsyncImageKt.AsyncImage_gl8XCv8(model, description, modifier, alignment, contentScale, 0.0F, $composer2,
                        $dirty & 1022 | $dirty << 3 & 458752 | $dirty << 9 & 3670016, 3992);
                $composer2.end(false);
            }
        } else {
            $composer2.skipToGroupEnd();
        }

        // Captures the current arguments, with omitted ones already replaced by defaults, so that
        // recomposition calls ArtImage again.
        RecomposeScopeImpl $this$endRestartGroup = $composer2.endRestartGroup();
        if ($this$endRestartGroup != null) {
            $this$endRestartGroup.block = new DemoModeKt$$ExternalSyntheticLambda0(model, description, modifier,
                    contentScale, alignment, $changed, $default, (byte) 0);
        }
    }

    /**
     * ORs 1 into the saved $changed before passing it through updateChangedFlags, and keeps the
     * original $default mask.
     */
    private static final Unit ArtImage$lambda$0(String model, String description, Modifier modifier,
            ContentScale contentScale, Alignment alignment, int $changed, int $default, Composer $composer,
            int $force) {
        ArtImage(model, description, modifier, contentScale, alignment, $composer,
                androidx.compose.runtime.Updater.updateChangedFlags($changed | 1), $default);
        return Unit.INSTANCE;
    }
}
