/*
 * One Function0 implementation standing for many no-argument lambdas: the byte given to the
 * constructor selects which static method invoke() calls and returns. No other state is kept, so
 * one instance always runs the same target.
 */
package com.gallera.stream;

import kotlin.jvm.functions.Function0;

public final /* synthetic */ class AppDns$$ExternalSyntheticLambda0 implements Function0 {
    /**
     * Set once in the constructor and never changed; it alone selects the branch taken in invoke.
     */
    public final /* synthetic */ byte $r8$classId;

    /**
     * Any byte is accepted here; no range check is made at construction.
     */
    public /* synthetic */ AppDns$$ExternalSyntheticLambda0(byte b) {
        this.$r8$classId = b;
    }

    /**
     * The target's result is returned as Object whatever its declared type.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Ids 0 to 28 each call one fixed static method; every other value, including negatives
        // and 29 to 127, takes the default branch, so such an id still returns the last target's
        // value.
        switch (this.$r8$classId) {
            case 0:
                // Id 0 returns a newly built DoH OkHttpClient from AppDns's factory, with 3-second
                // connect and 4-second read timeouts.
                return AppDns.$r8$lambda$q6_vO2HCxI3O8Py8_AK5l21Arlk();
            case 1:
                return DriveSync$start$2.$r8$lambda$XKaBQY4SEIhq6_vlCwqCxwuhDko();
            case 2:
                return FavReorderKt$followFav$1$1.$r8$lambda$SBoV3cQQfDZ1vn0OW6HBSRjBPM0();
            case 3:
                return HomeScreenKt$HomeScreen$25$1.$r8$lambda$tP3kMwAeqbVRraHFYxw_PuuO_xw();
            case 4:
                return BillboardKt.$r8$lambda$Phpg_7ze0OhtiGSJ288gZk8LLRc();
            case 5:
                return BoomerKt.$r8$lambda$8UEH5dFzfJyJsStUsWEAwmtml4Y();
            case 6:
                return BoomerKt.$r8$lambda$6rDzlkh3YRYLOsNdbFINLkSYUPs();
            case 7:
                return BrowseScreenKt.$r8$lambda$mxjfcdypa1V45MJ_AO4Rvwa9jaQ();
            case 8:
                return ComponentsKt.$r8$lambda$YCx_sQxIzxBRXALO1mkOeqkHHtE();
            case 9:
                return ComposableSingletons$HomeScreenKt.$r8$lambda$SqJxwnNXAiJbD1qEbSuHl_U_G_g();
            case 10:
                return EventsUiKt.$r8$lambda$hu1H15Ma2dir1xfsT1UBEAaUQNY();
            case 11:
                return EventsUiKt.$r8$lambda$RWDc8Fe_RDoB_jQn0eOjSJNDf8E();
            case 12:
                return EventsUiKt.$r8$lambda$_FRhD0EWR1xw6wRixNh1Mr28Mh8();
            case 13:
                return EventsUiKt.$r8$lambda$WapnMkuJFI4NE4N_5ssgAd1DK7k();
            case 14:
                return EventsUiKt.$r8$lambda$mxuHyKD5SKz3m3lkxJC2Y_b62xU();
            case 15:
                return EventsUiKt.$r8$lambda$uT6f_Lw4cS36ZUXmJ7FJy0QVDMs();
            case 16:
                return EventsUiKt.$r8$lambda$_oMP52K1xsBuLNL2ob0_vu2Ql4g();
            case 17:
                return EventsUiKt.$r8$lambda$zlwuZ3nCxwvwaRmP2COpIf4_8_8();
            case 18:
                return General.$r8$lambda$b0V7m3AysDS8wQTla5x6JNVtKMM();
            case 19:
                return General.$r8$lambda$wkD1wxh1rpghiJ5QYxVdBOMp4_k();
            case 20:
                return GuideSearchKt.$r8$lambda$ghKCoRYudFpzZV0o8raLpkDUFT4();
            case 21:
                return HeaderKt.$r8$lambda$rhGbE2he3M8YVbL_mdZhWnGLo3c();
            case 22:
                return HomeLayoutKt.$r8$lambda$yMsX_E_qkAHd1x646RNpHknFVU8();
            case 23:
                return HomePartsKt.$r8$lambda$aiwZxtUxbQAA7kyq01nus4H0Uw4();
            case 24:
                return HomePartsKt.$r8$lambda$1YHGF94rFw_1amg7Sj_sGlsTcb8();
            case 25:
                return HomeScreenKt.$r8$lambda$FLDtQ8vEBqTKNsKCTNfIXqZc94w();
            case 26:
                return HomeScreenKt.$r8$lambda$AnWXUOJdB4ocDdjRWhEmaVOY0CY();
            case 27:
                return ListImportUiKt.$r8$lambda$8YhtW5sh9fitCYnwylQXdJfEFX8();
            case 28:
                return LiveTabKt.$r8$lambda$DKXTW7jTSQ__Iuv47d5fGSQJXrM();
            // Reached by any id not matched above, e.g. 29 or -1.
            default:
                return LiveTabKt.$r8$lambda$LdOD8Onka3sVKl3CBbYHynxrG2o();
        }
    }
}
