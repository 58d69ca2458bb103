/*
 * Packs ten different composable restart callbacks into one Function2 class. Each instance stores
 * a case number in $r8$classId, five Object slots f$0 to f$4 and two ints f$5 and f$6. invoke
 * switches on the case number, casts the slots back to their real types and forwards them, with
 * the Composer and changed argument, to one function in DemoModeKt, CategoriesScreenKt,
 * ComponentsKt, DropdownKt, LiveTabKt, PlayerControlsKt, SearchScreenKt or SportUiKt. The
 * constructors differ only in which slot each argument lands in. That placement must match what
 * the chosen case reads back, or invoke throws a ClassCastException.
 */
package com.gallera.stream;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.layout.ContentScale;

import java.util.List;
import java.util.Map;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class DemoModeKt$$ExternalSyntheticLambda0 implements Function2 {
    /**
     * Selects the branch in invoke. Values 0 to 8 have their own case, and any other value,
     * including 9, falls to default.
     */
    public final byte $r8$classId;
    /**
     * Slots are named by position, but which argument each one holds differs per case. Every
     * target receives f$5 and f$6 as its two int arguments.
     */
    public final Object f$0;
    public final int f$5;
    public final Object f$1;
    public final Object f$2;
    public final Object f$3;
    public final Object f$4;
    public final int f$6;

    /**
     * Fixed to case 8. thirdText goes to f$3 and modifier to f$2, because case 8 reads the
     * Modifier from the third slot and the third string from the fourth.
     */
    public DemoModeKt$$ExternalSyntheticLambda0(String text, String secondText, String thirdText, Modifier modifier,
            Function0 callback, int firstInt, int secondInt) {
        $r8$classId = 8;
        f$0 = text;
        f$1 = secondText;
        f$3 = thirdText;
        f$2 = modifier;
        f$4 = callback;
        f$5 = firstInt;
        f$6 = secondInt;
    }

    /**
     * composerArg must be a Composer and changedArg a boxed Integer. A null changedArg fails on
     * unboxing, and any other type fails its cast.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        byte classId = $r8$classId;
        Object fifth = f$4;
        Object third = f$2;
        Object fourth = f$3;
        Object first = f$0;
        Object second = f$1;
        switch (classId) {
            // Re-runs DemoModeKt.ArtImage. The five slots are its image parameters in declaration
            // order, f$5 carries its changed flags and f$6 its default mask.
            case 0:
                {
                    String model = (String) first;
                    String description = (String) second;
                    Modifier modifier = (Modifier) third;
                    ContentScale contentScale = (ContentScale) fourth;
                    Alignment alignment = (Alignment) fifth;
                    Composer composer = (Composer) composerArg;
                    int changed = (Integer) changedArg;
                    return DemoModeKt.$r8$lambda$AFTiKYWdNzDRzKYoHkOzswZX5WY(model, description, modifier,
                            contentScale, alignment, f$5, f$6, composer, changed);
                }
            // f$5 is passed second, right after the CatReq, matching the constructor that takes
            // its first int in that position.
            case 1:
                {
                    CatReq req = (CatReq) first;
                    Function4 function4 = (Function4) second;
                    Function1 firstCallback = (Function1) third;
                    Function0 callback = (Function0) fourth;
                    Function1 secondCallback = (Function1) fifth;
                    Composer composer = (Composer) composerArg;
                    int changed = (Integer) changedArg;
                    return CategoriesScreenKt.$r8$lambda$Yh1t03K10khy7VebtXL_6JGkaa4(req, f$5, function4,
                            firstCallback, callback, secondCallback, f$6, composer, changed);
                }
            // Pairs with the String, Modifier, AIcon, AIcon constructor, which stores the first
            // icon in f$1 and the Modifier in f$2.
            case 2:
                {
                    String text = (String) first;
                    Modifier modifier = (Modifier) third;
                    AIcon icon = (AIcon) second;
                    AIcon secondIcon = (AIcon) fourth;
                    Function0 callback = (Function0) fifth;
                    Composer composer = (Composer) composerArg;
                    int changed = (Integer) changedArg;
                    return ComponentsKt.$r8$lambda$nBruqOdh0JBJaZljMbix09kRXy4(text, modifier, icon, secondIcon,
                            callback, f$5, f$6, composer, changed);
                }
            // Expects two Function0 values in f$3 and f$4 and a Modifier in f$2, which is the
            // layout the Function0-pair constructor produces.
            case 3:
                {
                    String text = (String) first;
                    String secondText = (String) second;
                    Function0 callback = (Function0) fourth;
                    Function0 secondCallback = (Function0) fifth;
                    Modifier modifier = (Modifier) third;
                    Composer composer = (Composer) composerArg;
                    int changed = (Integer) changedArg;
                    return DropdownKt.$r8$lambda$HAS5sBKG039kn_QNpGIGzmwU4zA(text, secondText, callback,
                            secondCallback, modifier, f$5, f$6, composer, changed);
                }
            // Reads all five slots in order, as the all-Object constructor stores them.
            case 4:
                {
                    List list = (List) first;
                    Map map = (Map) second;
                    List secondList = (List) third;
                    Function1 callback = (Function1) fourth;
                    Function1 secondCallback = (Function1) fifth;
                    Composer composer = (Composer) composerArg;
                    int changed = (Integer) changedArg;
                    return LiveTabKt.$r8$lambda$SLPkgLBwOkO4fKpnSU1F8_I1HoA(list, map, secondList, callback,
                            secondCallback, f$5, f$6, composer, changed);
                }
            // The four Function0 callbacks sit in f$0, f$1, f$3 and f$4, with the Modifier in f$2,
            // so the callbacks are passed in slot order skipping the third.
            case 5:
                {
                    Function0 callback = (Function0) first;
                    Function0 secondCallback = (Function0) second;
                    Function0 thirdCallback = (Function0) fourth;
                    Function0 fourthCallback = (Function0) fifth;
                    Modifier modifier = (Modifier) third;
                    Composer composer = (Composer) composerArg;
                    int changed = (Integer) changedArg;
                    return PlayerControlsKt.$r8$lambda$HTaq3OJrZrZSjOb6pqcWKUcYaYk(callback, secondCallback,
                            thirdCallback, fourthCallback, modifier, f$5, f$6, composer, changed);
                }
            // As in case 1, f$5 is passed second, after the text.
            case 6:
                {
                    String text = (String) first;
                    FocusRequester requester = (FocusRequester) second;
                    FocusRequester secondRequester = (FocusRequester) third;
                    LazyListState state = (LazyListState) fourth;
                    Function0 callback = (Function0) fifth;
                    Composer composer = (Composer) composerArg;
                    int changed = (Integer) changedArg;
                    return SearchScreenKt.$r8$lambda$MgfKbsWuovaXSTBlkExh3UUWWb0(text, f$5, requester,
                            secondRequester, state, callback, f$6, composer, changed);
                }
            case 7:
                {
                    String text = (String) first;
                    List list = (List) second;
                    Function1 callback = (Function1) third;
                    FocusRequester requester = (FocusRequester) fourth;
                    Function0 secondCallback = (Function0) fifth;
                    Composer composer = (Composer) composerArg;
                    int changed = (Integer) changedArg;
                    return SearchScreenKt.$r8$lambda$fZxMNhAnnV_Fjxk4njEFLmoNK1E(text, list, callback, requester,
                            secondCallback, f$5, f$6, composer, changed);
                }
            // The call passes the third string before the modifier, the reverse of their slots f$3
            // and f$2.
            case 8:
                {
                    String text = (String) first;
                    String secondText = (String) second;
                    String thirdText = (String) fourth;
                    Modifier modifier = (Modifier) third;
                    Function0 callback = (Function0) fifth;
                    Composer composer = (Composer) composerArg;
                    int changed = (Integer) changedArg;
                    return SearchScreenKt.$r8$lambda$IWcn5Oj_NxXcls0TPnKgbiQ_7VM(text, secondText, thirdText,
                            modifier, callback, f$5, f$6, composer, changed);
                }
            // Reached for case 9 and for any unlisted value. The list sits in f$1 and the text in
            // f$0, yet the target takes the list first.
            default:
                {
                    List list = (List) second;
                    String text = (String) first;
                    FocusRequester requester = (FocusRequester) fourth;
                    Modifier modifier = (Modifier) third;
                    Function1 callback = (Function1) fifth;
                    Composer composer = (Composer) composerArg;
                    int changed = (Integer) changedArg;
                    return SportUiKt.$r8$lambda$LwnWbWSxENqXngfnN2FGe2lWJbg(list, text, requester, modifier,
                            callback, f$5, f$6, composer, changed);
                }
        }
    }

    /**
     * General constructor that stores the five objects in f$0 to f$4 in argument order, with a
     * case number chosen by the caller. DemoModeKt uses it with case 0.
     */
    public DemoModeKt$$ExternalSyntheticLambda0(Object first, Object second, Object third, Object fourth,
            Object fifth, int firstInt, int secondInt, byte classId) {
        $r8$classId = classId;
        f$0 = first;
        f$1 = second;
        f$2 = third;
        f$3 = fourth;
        f$4 = fifth;
        f$5 = firstInt;
        f$6 = secondInt;
    }

    /**
     * Puts the two Function0 arguments in f$3 and f$4 and the Modifier in f$2, the layout that
     * cases 3 and 5 read.
     */
    public DemoModeKt$$ExternalSyntheticLambda0(Object first, Object second, Function0 callback,
            Function0 secondCallback, Modifier modifier, int firstInt, int secondInt, byte classId) {
        $r8$classId = classId;
        f$0 = first;
        f$1 = second;
        f$3 = callback;
        f$4 = secondCallback;
        f$2 = modifier;
        f$5 = firstInt;
        f$6 = secondInt;
    }

    /**
     * Fixed to case 2. The icons go to f$1 and f$3, on either side of the Modifier in f$2.
     */
    public DemoModeKt$$ExternalSyntheticLambda0(String text, Modifier modifier, AIcon icon, AIcon secondIcon,
            Function0 callback, int firstInt, int secondInt) {
        $r8$classId = 2;
        f$0 = text;
        f$2 = modifier;
        f$1 = icon;
        f$3 = secondIcon;
        f$4 = callback;
        f$5 = firstInt;
        f$6 = secondInt;
    }

    /**
     * Takes the first int right after the first object, the order the case 1 and case 6 targets
     * use, but still stores it in f$5.
     */
    public DemoModeKt$$ExternalSyntheticLambda0(Object first, int firstInt, Object second, Object third,
            Object fourth, Function function, int secondInt, byte classId) {
        $r8$classId = classId;
        f$0 = first;
        f$5 = firstInt;
        f$1 = second;
        f$2 = third;
        f$3 = fourth;
        f$4 = function;
        f$6 = secondInt;
    }

    /**
     * Fixed to case 9, so invoke reaches it through default. The list and text swap slots relative
     * to the argument order.
     */
    public DemoModeKt$$ExternalSyntheticLambda0(List list, String text, FocusRequester requester, Modifier modifier,
            Function1 callback, int firstInt, int secondInt) {
        $r8$classId = 9;
        f$1 = list;
        f$0 = text;
        f$3 = requester;
        f$2 = modifier;
        f$4 = callback;
        f$5 = firstInt;
        f$6 = secondInt;
    }
}
