package com.gallera.stream;

import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.OffsetKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap;
import androidx.compose.ui.AbsoluteAlignment;
import androidx.compose.ui.Alignment$Companion;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier$Companion;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode$Companion;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.text.style.TextAlign;

import coil.util._FileSystems;

import kotlin.Unit;

public final class AppIntegrityKt {

    /** Full-screen notice shown to a copy of the app that isn't supported. */
    public static final void UnsupportedCopyScreen(Composer composer, int changed) {
        GapComposer gapComposer = (GapComposer) composer;
        gapComposer.startRestartGroup(-25178400);
        if (gapComposer.shouldExecute(changed & 1, changed != 0)) {
            Modifier background = ImageKt.background_bw27NRU(SizeKt.FillWholeMaxSize, UiKt.getBg(),
                    ColorKt.RectangleShape);
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment$Companion.Center, false);
            int keyHash = Long.hashCode(gapComposer.compositeKeyHashCode);
            PersistentCompositionLocalHashMap locals = gapComposer.currentCompositionLocalScope();
            Modifier materialized = AbsoluteAlignment.materializeModifier(gapComposer, background);
            gapComposer.startReusableNode();
            if (gapComposer.inserting) {
                gapComposer.createNode(LayoutNode.Constructor);
            } else {
                gapComposer.useNode();
            }
            Updater.set_impl(gapComposer, measurePolicy, ComposeUiNode$Companion.SetMeasurePolicy);
            Updater.set_impl(gapComposer, locals, ComposeUiNode$Companion.SetResolvedCompositionLocals);
            Updater.set_impl(gapComposer, keyHash, ComposeUiNode$Companion.SetCompositeKeyHash);
            Updater.reconcile_impl(gapComposer);
            Updater.set_impl(gapComposer, materialized, ComposeUiNode$Companion.SetModifier);
            long textColor = Tok.INSTANCE.getTextHi_0d7_KjU();
            long fontSize = _FileSystems.getSp(22);
            LangKt.Text_IbK3jfQ("This copy of the app isn't supported",
                    OffsetKt.padding_3ABfNKs(Modifier$Companion.$$INSTANCE, 48.0F), textColor, fontSize, null, null,
                    null, 0L, null, new TextAlign(3), 0L, 0, false, 0, 0, null, null, true, gapComposer, 3126, 12582912,
                    130544);
            gapComposer.end(true);
        } else {
            gapComposer.skipToGroupEnd();
        }
        RecomposeScopeImpl scope = gapComposer.endRestartGroup();
        if (scope != null) {
            scope.block = (nextComposer, flags) -> {
                UnsupportedCopyScreen(nextComposer, Updater.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            };
        }
    }
}
