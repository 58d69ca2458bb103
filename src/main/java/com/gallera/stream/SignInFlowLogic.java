package com.gallera.stream;

import kotlin.text.StringsKt;

/** Pure entry rules for sign-in. Testable without Compose or SharedPreferences. */
public final class SignInFlowLogic {

public static final int $stable = 0;

public static final SignInFlowLogic INSTANCE = new SignInFlowLogic();

private SignInFlowLogic() {
}

/** Home opens only when the URL is valid and a non-blank username is present. */
public final boolean canOpenHome(boolean urlValid, String username) {
    // A null or whitespace-only username blocks Home even when the URL is valid.
    return urlValid && username != null && !StringsKt.isBlank(username);
}
}
