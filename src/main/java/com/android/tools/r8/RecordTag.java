/*
 * Stateless static helpers used from Compose UI code: a small int-to-byte mapping, argument null
 * checks, Modifier and string shortcuts, a SharedPreferences write, and direct Composer steps. The
 * Composer helpers act only on the composer passed in, so a group or node they open must still be
 * closed by the caller in Compose's order.
 */
package com.android.tools.r8;

import android.content.SharedPreferences;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;

import com.gallera.stream.SportUiKtKt;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public abstract class RecordTag {
    /**
     * Maps 1..14 to 0..13 by subtracting one, e.g. 5 gives 4 and 14 gives 13; any other input,
     * such as 0 or 15, throws NullPointerException from throw null.
     */
    public static /* synthetic */ byte getHttpCode(int i) {
        switch (i) {
            case 1:
                return (byte) 0;
            case 2:
                return (byte) 1;
            case 3:
                return (byte) 2;
            case 4:
                return (byte) 3;
            case 5:
                return (byte) 4;
            case 6:
                return (byte) 5;
            case 7:
                return (byte) 6;
            case 8:
                return (byte) 7;
            case 9:
                return (byte) 8;
            case 10:
                return (byte) 9;
            case 11:
                return (byte) 10;
            case 12:
                return (byte) 11;
            case 13:
                return (byte) 12;
            case 14:
                return (byte) 13;
            default:
                throw null;
        }
    }

    /**
     * Each of the five strings is dereferenced with getClass, so the first null argument throws
     * NullPointerException and nothing else happens.
     */
    public static /* synthetic */ void m(
            String s, String s2, String s3, String s4, String s5) {
        s.getClass();
        s2.getClass();
        s3.getClass();
        s4.getClass();
        s5.getClass();
    }

    public static /* synthetic */ Modifier m$1(
            Modifier modifier, int i) {
        return RecordTagDp.padding(modifier, i);
    }

    public static /* synthetic */ Modifier m(
            int i, Modifier.Companion companion) {
        return RecordTagDp.width(companion, i);
    }

    public static /* synthetic */ Modifier m(
            Modifier modifier, int i) {
        return RecordTagDp.height(modifier, i);
    }

    /**
     * Throws NullPointerException when str is null; otherwise returns str2 with surrounding
     * whitespace removed, e.g. "  ab " gives "ab".
     */
    public static /* synthetic */ String m(String str, String str2) {
        str.getClass();
        return StringsKt.trim(str2).toString();
    }

    public static /* synthetic */ Iterator m(
            Composer composer,
            Modifier modifier,
            Function2<Object, Modifier, Unit> lambda,
            int i,
            List list) {
        // Order matters: the node update is applied first, then a replace group keyed by i is
        // opened. Compose requires each opened replace group to be closed with endReplaceGroup.
        // Updater.set: the node gets the modifier when it is new or the modifier changed.
        if (composer.getInserting() || !Objects.equals(composer.rememberedValue(), modifier)) {
            // Storing the modifier as the remembered value lets the next call compare against it
            // and skip apply when it is unchanged.
            composer.updateRememberedValue(modifier);
            composer.apply(modifier, lambda);
        }
        composer.startReplaceGroup(i);
        return list.iterator();
    }

    public static /* synthetic */ void m() {}

    public static /* synthetic */ void m(
            int i, String str, String str2, Composer composer, int i2) {
        // teamLogo(size, model, abbr) = TeamLogo(model, abbr, dpx(size)); its own change bits are unknown here.
        SportUiKtKt.teamLogo(i, str, str2, composer, 0);
    }

    public static /* synthetic */ void m(
            SharedPreferences preferences, String str, boolean z) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // no success or failure result is returned.
        preferences.edit().putBoolean(str, z).apply();
    }

    public static /* synthetic */ void m(String s, String s2, String s3) {
        s.getClass();
        s2.getClass();
        s3.getClass();
    }

    /**
     * Stores the new state, starting at i, as the composer's remembered value for the current slot
     * and returns that same object.
     */
    public static /* synthetic */ MutableIntState
            m(int i, Composer composer) {
        MutableIntState state =
                SnapshotIntStateKt.mutableIntStateOf(i);
        composer.updateRememberedValue(state);
        return state;
    }

    public static /* synthetic */ boolean m(
            ComposeUiNode.Companion companion,
            Composer composer) {
        companion.getClass();
        // Throws on a null companion; after startReusableNode the result is true when the composer
        // is inserting new content rather than reusing an existing node.
        composer.startReusableNode();
        return composer.getInserting();
    }
}
