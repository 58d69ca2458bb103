/*
 * Thin static wrappers around platform calls that need API level 28: async handler creation, the
 * process name, display-cutout rectangles and safe insets, an icon's resource id, a job's network,
 * and text-classification sessions. Each method forwards directly to the platform object it
 * receives, and the class keeps no state.
 */
package androidx.work.impl.utils;

import android.app.Application;
import android.app.job.JobParameters;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.textclassifier.TextClassificationContext;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;

import androidx.compose.foundation.text.selection.SelectedTextType;

import java.util.List;

import okhttp3.internal.Util$$ExternalSyntheticLambda2;

public abstract class Api28Impl {
    public static Handler createAsync(Looper looper) {
        return Handler.createAsync(looper);
    }

    /**
     * Same body as createAsync, so callers get an identical handler from either name.
     */
    public static Handler createAsync$1(Looper looper) {
        return Handler.createAsync(looper);
    }

    public static String getProcessName() {
        String processName = Application.getProcessName();
        // getClass() dereferences the name, so a null process name throws NullPointerException
        // here instead of being returned.
        processName.getClass();
        return processName;
    }

    public static List getBoundingRects(DisplayCutout displayCutout) {
        return displayCutout.getBoundingRects();
    }

    public static int getResId(Object obj) {
        // The argument is typed Object but must be an Icon, or the cast throws ClassCastException.
        return ((Icon) obj).getResId();
    }

    public static TextClassifier createTextClassificationSession(Context context, SelectedTextType selectedTextType) {
        String str;
        TextClassificationManager textClassificationManager;
        textClassificationManager = context.getSystemService(TextClassificationManager.class);
        // Ordinal 0 tags the session as "edittext" and ordinal 1 as "textview", so the classifier
        // learns which widget type the text comes from.
        int ordinal = selectedTextType.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                // For any other ordinal, m() is called and, if it returns, the method yields null,
                // so callers must allow a null classifier.
                Util$$ExternalSyntheticLambda2.m();
                return null;
            }
            str = "textview";
        } else {
            str = "edittext";
        }
        String packageName = context.getPackageName();
        // The session context pairs the caller's package name with the widget type string chosen
        // above.
        return textClassificationManager.createTextClassificationSession(new TextClassificationContext.Builder(packageName, str).build());
    }

    public static Network getNetwork(JobParameters jobParameters) {
        return jobParameters.getNetwork();
    }

    public static int getSafeInsetTop(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetTop();
    }

    public static int getSafeInsetRight(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetRight();
    }

    public static int getSafeInsetLeft(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetLeft();
    }

    public static int getSafeInsetBottom(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetBottom();
    }
}
