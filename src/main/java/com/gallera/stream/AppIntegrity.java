package com.gallera.stream;

import android.content.Context;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import wv.signing.SigningState;
import wv.signing.SignatureVerifier;
import wv.signing.Input;
import wv.signing.Verdict;

/**
 * Checks this copy's package name and signing certificate once and caches the verdict.
 * The readers fail open until [warm] has run.
 */
public final class AppIntegrity {
    public static final int $stable = 0;
    public static final AppIntegrity INSTANCE = new AppIntegrity();

    private AppIntegrity() {}

    /** The `X-App-Integrity` header to send; empty when no value was computed. */
    public final Map<String, String> headers() {
        String headerValue = SigningState.headerValue;
        if (headerValue.length() == 0) {
            return MapsKt.emptyMap();
        }
        return Collections.singletonMap("X-App-Integrity", headerValue);
    }

    /** Whether this copy may run. True until [warm] has run. */
    public final boolean ok() {
        return !SigningState.warmed || SigningState.allowed;
    }

    /** Same verdict as [ok]. */
    public final boolean probe() {
        return !SigningState.warmed || SigningState.allowed;
    }

    /** Same verdict as [ok]. */
    public final boolean pulse() {
        return !SigningState.warmed || SigningState.allowed;
    }

    /**
     * Reads this copy's signing certificates once and caches the verdict and header value.
     * Idempotent and thread-safe. Any error during the check allows the copy and clears the header.
     */
    public final void warm(Context context) {
        SigningState state = SigningState.INSTANCE;
        Context applicationContext = context.getApplicationContext();
        if (SigningState.warmed) {
            return;
        }
        synchronized (state) {
            if (!SigningState.warmed) {
                try {
                    Context appContext = applicationContext.getApplicationContext();
                    String packageName = appContext.getPackageName();
                    SigningState.pkgName = packageName;
                    Set<String> certs = SigningState.certsOf(appContext);
                    String firstCert = CollectionsKt.firstOrNull(certs);
                    SigningState.certHex = firstCert == null ? "" : firstCert;
                    SigningState.allowed = SignatureVerifier.check(new Input(SigningState.pkgName, certs)) == Verdict.OK;
                    SigningState.headerValue = SigningState.certHex.length() == 64
                            ? SignatureVerifier.value(SigningState.pkgName, SigningState.certHex)
                            : "";
                } catch (Throwable e) {
                    SigningState.allowed = true;
                    SigningState.headerValue = "";
                } finally {
                    SigningState.warmed = true;
                }
            }
        }
    }
}
