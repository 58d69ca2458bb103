package com.gallera.stream;

import android.content.Context;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import wv.signing.SignatureState;
import wv.signing.SignatureVerifier;
import wv.signing.VerifyInput;
import wv.signing.VerifyVerdict;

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
        String headerValue = SignatureState.headerValue;
        if (headerValue.length() == 0) {
            return MapsKt.emptyMap();
        }
        return Collections.singletonMap("X-App-Integrity", headerValue);
    }

    /** Whether this copy may run. True until [warm] has run. */
    public final boolean ok() {
        return !SignatureState.warmed || SignatureState.allowed;
    }

    /** Same verdict as [ok]. */
    public final boolean probe() {
        return !SignatureState.warmed || SignatureState.allowed;
    }

    /** Same verdict as [ok]. */
    public final boolean pulse() {
        return !SignatureState.warmed || SignatureState.allowed;
    }

    /**
     * Reads this copy's signing certificates once and caches the verdict and header value.
     * Idempotent and thread-safe. Any error during the check allows the copy and clears the header.
     */
    public final void warm(Context context) {
        SignatureState state = SignatureState.INSTANCE;
        Context applicationContext = context.getApplicationContext();
        if (SignatureState.warmed) {
            return;
        }
        synchronized (state) {
            if (!SignatureState.warmed) {
                try {
                    Context appContext = applicationContext.getApplicationContext();
                    String packageName = appContext.getPackageName();
                    SignatureState.pkgName = packageName;
                    Set<String> certs = SignatureState.certsOf(appContext);
                    String firstCert = CollectionsKt.firstOrNull(certs);
                    SignatureState.certHex = firstCert == null ? "" : firstCert;
                    SignatureState.allowed = SignatureVerifier.check(new VerifyInput(SignatureState.pkgName, certs)) == VerifyVerdict.OK;
                    SignatureState.headerValue = SignatureState.certHex.length() == 64
                            ? SignatureVerifier.value(SignatureState.pkgName, SignatureState.certHex)
                            : "";
                } catch (Throwable e) {
                    SignatureState.allowed = true;
                    SignatureState.headerValue = "";
                } finally {
                    SignatureState.warmed = true;
                }
            }
        }
    }
}
