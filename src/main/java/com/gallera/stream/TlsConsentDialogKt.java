package com.gallera.stream;

import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.Arrangement$SpacedAligned;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnMeasurePolicy;
import androidx.compose.foundation.layout.OffsetKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.runtime.internal.Expect_jvmKt;
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap;
import androidx.compose.ui.AbsoluteAlignment;
import androidx.compose.ui.Alignment$Companion;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier$Companion;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.node.ComposeUiNode$Companion;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.window.AndroidDialog_androidKt;
import androidx.compose.ui.window.DialogProperties;
import androidx.media3.common.Format$$ExternalSyntheticLambda0;

import coil.util._FileSystems;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TlsConsentDialogKt {
    /**
     * Shows the plain-connection consent dialog only while TlsFallback has a pending host. With no
     * pending host, nothing is emitted.
     */
    public static final void TlsConsentDialog(Composer composer, int $changed) {
        GapComposer gapComposer = (GapComposer) composer;
        gapComposer.startRestartGroup(615688306);
        RecomposeScopeImpl endRestartGroup;
        if (gapComposer.shouldExecute($changed & 1, $changed != 0)) {
            String host = TlsFallback.INSTANCE.getPendingAsk();
            // Even on this early exit, the restart group opened above is closed and its block is
            // registered, so the composable can still be re-run later.
            if (host == null) {
                endRestartGroup = gapComposer.endRestartGroup();
                if (endRestartGroup != null) {
                    // Re-runs this composable when its scope is invalidated.
                    endRestartGroup.block = (Function2<Composer, Integer, Unit>) (scopeComposer, force) -> {
                        TlsConsentDialog(scopeComposer, androidx.compose.runtime.Updater.updateChangedFlags($changed | 1));
                        return Unit.INSTANCE;
                    };
                    return;
                }
                return;
            }
            // Created once and reused on later recompositions, so Dialog receives the same dismiss
            // callback each time.
            Object rememberedValue = gapComposer.rememberedValue();
            if (rememberedValue == Composer$Companion.Empty) {
                rememberedValue = (Function0<Unit>) () -> {
                    TlsFallback.INSTANCE.dismissPending();
                    return Unit.INSTANCE;
                };
                gapComposer.updateRememberedValue(rememberedValue);
            }
            // Dismissing the dialog itself calls dismissPending, just as the Cancel button does,
            // so closing it never counts as agreement.
            AndroidDialog_androidKt.Dialog((Function0) rememberedValue, new DialogProperties(3),
                    Expect_jvmKt.rememberComposableLambda(549102971,
                    (Function2<Composer, Integer, Unit>) (dialogComposer, dialogChanged) ->
                            TlsConsentContent(host, dialogComposer, dialogChanged), gapComposer), gapComposer, 438, 0);
        } else {
            gapComposer.skipToGroupEnd();
        }
        endRestartGroup = gapComposer.endRestartGroup();
        if (endRestartGroup == null) {
            return;
        }
        // Re-runs this composable when its scope is invalidated.
        endRestartGroup.block = (Function2<Composer, Integer, Unit>) (scopeComposer, force) -> {
            TlsConsentDialog(scopeComposer, androidx.compose.runtime.Updater.updateChangedFlags($changed | 1));
            return Unit.INSTANCE;
        };
    }

    /**
     * Builds the dialog body: title, warning, target host, then the connect and cancel buttons in
     * that order. It returns Unit so it can be the body of the composable lambda.
     */
    private static final Unit TlsConsentContent(String host, Composer composer, int $changed) {
        boolean shouldRun = ($changed & 3) != 2;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute($changed & 1, shouldRun)) {
            Modifier$Companion companion = Modifier$Companion.$$INSTANCE;
            // Modifier order matters here. Clip comes before background so the fill follows the
            // rounded corners, and padding comes after background so the 24 dp inset stays inside
            // the coloured card.
            Modifier modifier = OffsetKt.padding_3ABfNKs(ImageKt.background_bw27NRU(ClipKt.clip(SizeKt.width_3ABfNKs(companion,
                    720.0F), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(DS.INSTANCE.getRadiusL_D9Ej5fM())),
                    Tok.INSTANCE.getGlassStrong_0d7_KjU(), ColorKt.RectangleShape), 24.0F);
            ColumnMeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(new Arrangement$SpacedAligned(14.0F,
                    new Format$$ExternalSyntheticLambda0((byte) 3)), Alignment$Companion.Start, gapComposer, 6);
            int keyHash = Long.hashCode(gapComposer.compositeKeyHashCode);
            PersistentCompositionLocalHashMap localMap = gapComposer.currentCompositionLocalScope();
            Modifier materializedModifier = AbsoluteAlignment.materializeModifier(gapComposer, modifier);
            // A new LayoutNode is created when inserting, otherwise the existing one is reused.
            // The setters below must run before the children are emitted, and end(true) closes
            // this node.
            gapComposer.startReusableNode();
            if (gapComposer.inserting) {
                gapComposer.createNode(LayoutNode.Constructor);
            } else {
                gapComposer.useNode();
            }
            androidx.compose.runtime.Updater.set_impl(gapComposer, columnMeasurePolicy,
                    ComposeUiNode$Companion.SetMeasurePolicy);
            androidx.compose.runtime.Updater.set_impl(gapComposer, localMap,
                    ComposeUiNode$Companion.SetResolvedCompositionLocals);
            androidx.compose.runtime.Updater.set_impl(gapComposer, keyHash, ComposeUiNode$Companion.SetCompositeKeyHash);
            androidx.compose.runtime.Updater.reconcile_impl(gapComposer);
            androidx.compose.runtime.Updater.set_impl(gapComposer, materializedModifier,
                    ComposeUiNode$Companion.SetModifier);
            Lang lang = Lang.INSTANCE;
            String title = lang.tr("Unencrypted connection?");
            long white = Color.White;
            LangKt.Text_IbK3jfQ(title, null, white, _FileSystems.getSp(22), null, FontWeight.Bold, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, false, gapComposer, 200064, 0, 262098);
            LangKt.Text_IbK3jfQ(lang.tr("This server's certificate does not match its address. The connection can continue without encryption. Login data and content can then be read on the network."),
                    null, white, _FileSystems.getSp(17), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    false, gapComposer, 3456, 0, 262130);
            // The host is shown as given, without translation, so the user sees exactly which
            // server is being reached.
            LangKt.Text_IbK3jfQ("Server: " + host, null, white, _FileSystems.getSp(15), null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, false, gapComposer, 3456, 0, 262130);
            String connectLabel = lang.tr("Connect without encryption");
            Modifier fillMaxWidth = SizeKt.fillMaxWidth(companion, 1.0F);
            // Remembered slots are positional, so these rememberedValue calls must keep the same
            // order on every recomposition.
            Object onConnect = gapComposer.rememberedValue();
            NeverEqualPolicy empty = Composer$Companion.Empty;
            if (onConnect == empty) {
                onConnect = (Function0<Unit>) () -> {
                    // Only this button records agreement. Every other path leaves the pending
                    // request unapproved.
                    TlsFallback.INSTANCE.agreePending();
                    return Unit.INSTANCE;
                };
                gapComposer.updateRememberedValue(onConnect);
            }
            ComponentsKt.PillButton(connectLabel, fillMaxWidth, false, null, null, false, (Function0) onConnect,
                    gapComposer, 1572912, 60);
            String cancelLabel = lang.tr("Cancel");
            Modifier fillMaxWidth2 = SizeKt.fillMaxWidth(companion, 1.0F);
            Object onCancel = gapComposer.rememberedValue();
            if (onCancel == empty) {
                onCancel = (Function0<Unit>) () -> {
                    TlsFallback.INSTANCE.dismissPending();
                    return Unit.INSTANCE;
                };
                gapComposer.updateRememberedValue(onCancel);
            }
            ComponentsKt.PillButton(cancelLabel, fillMaxWidth2, true, null, null, false, (Function0) onCancel,
                    gapComposer, 1573296, 56);
            gapComposer.end(true);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
