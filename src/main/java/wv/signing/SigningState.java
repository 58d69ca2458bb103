/*
 * Collects SHA-256 hex digests of the running app's own signing certificates and holds shared
 * signing state in volatile static fields, which makes writes visible across threads. certsOf asks
 * the package manager for the app's package info. On API 28 and above it reads signing info first,
 * then falls back to a legacy signatures query when that yields nothing. digests turns a
 * PackageInfo into a digest set, and sha256Hex does the hashing and hex encoding. Failed lookups
 * and hashing errors become empty sets instead of exceptions.
 */
package wv.signing;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Set;

import kotlin.Result;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;

public final class SigningState {
    public static final SigningState INSTANCE = new SigningState();
    public static volatile String certHex = "";
    /**
     * Defaults to true until some result is stored.
     */
    public static volatile boolean allowed = true;
    public static volatile String headerValue = "";
    public static volatile String pkgName = "";
    /**
     * Defaults to false.
     */
    public static volatile boolean warmed;

    /**
     * Returns the first non-empty digest set it can get. It tries the signing-info query, then the
     * legacy query, and returns an empty set if both fail.
     */
    public static Set<String> certsOf(Context context) {
        Object packageInfoResult;
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        Set<String> set = (Set) EmptySet.INSTANCE;
        // Signing info exists only from API 28, so older devices go straight to the legacy query
        // below.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                packageInfoResult = packageManager.getPackageInfo(packageName, 134217728);
            } catch (Throwable e) {
                packageInfoResult = new Result.Failure(e);
            }
            // A failed lookup becomes null, which digests maps to an empty set, so the fallback
            // runs.
            PackageInfo packageInfo = (PackageInfo) (packageInfoResult instanceof Result.Failure ? null : packageInfoResult);
            set = digests(packageInfo, true);
        }
        if (!set.isEmpty()) {
            return set;
        }
        // fall back to the legacy signatures
        Object fallbackResult;
        try {
            fallbackResult = packageManager.getPackageInfo(packageName, 64);
        } catch (Throwable e) {
            fallbackResult = new Result.Failure(e);
        }
        PackageInfo fallbackInfo = (PackageInfo) (fallbackResult instanceof Result.Failure ? null : fallbackResult);
        // Passing false makes digests read only packageInfo.signatures, even on newer devices.
        return digests(fallbackInfo, false);
    }

    /**
     * On API 28 and above with useSigningInfo, it returns the first non-empty of the content
     * signers, the certificate history and the legacy signatures. Otherwise it hashes the legacy
     * signatures directly. A null PackageInfo or signingInfo gives an empty set.
     */
    public static Set<String> digests(PackageInfo packageInfo, boolean useSigningInfo) {
        Object result;
        if (packageInfo == null) {
            return (Set) EmptySet.INSTANCE;
        }
        try {
            if (Build.VERSION.SDK_INT >= 28 && useSigningInfo) {
                SigningInfo signingInfo = packageInfo.signingInfo;
                if (signingInfo == null) {
                    return (Set) EmptySet.INSTANCE;
                }
                Signature[] apkContentsSigners = signingInfo.getApkContentsSigners();
                if (apkContentsSigners == null) {
                    // Null arrays are swapped for empty ones so the hashing loop simply runs zero
                    // times.
                    apkContentsSigners = new Signature[0];
                }
                ArrayList<String> contentHexes = new ArrayList<>(apkContentsSigners.length);
                int contentCount = apkContentsSigners.length;
                int contentIndex = 0;
                while (contentIndex < contentCount) {
                    Signature signature = apkContentsSigners[contentIndex];
                    contentIndex++;
                    byte[] byteArray = signature.toByteArray();
                    contentHexes.add(sha256Hex(byteArray));
                }
                Set<String> contentSet = CollectionsKt.toSet(contentHexes);
                // With multiple signers the certificate history is skipped as an empty set; with a
                // single signer the history is hashed below.
                Set<String> historySet = signingInfo.hasMultipleSigners() ? (Set) EmptySet.INSTANCE : null;
                if (historySet == null) {
                    Signature[] signingCertificateHistory = signingInfo.getSigningCertificateHistory();
                    if (signingCertificateHistory == null) {
                        signingCertificateHistory = new Signature[0];
                    }
                    ArrayList<String> historyHexes = new ArrayList<>(signingCertificateHistory.length);
                    int historyCount = signingCertificateHistory.length;
                    int historyIndex = 0;
                    while (historyIndex < historyCount) {
                        Signature signature = signingCertificateHistory[historyIndex];
                        historyIndex++;
                        byte[] byteArray = signature.toByteArray();
                        historyHexes.add(sha256Hex(byteArray));
                    }
                    historySet = CollectionsKt.toSet(historyHexes);
                }
                Signature[] signatures = packageInfo.signatures;
                if (signatures == null) {
                    signatures = new Signature[0];
                }
                ArrayList<String> legacyHexes = new ArrayList<>(signatures.length);
                int legacyCount = signatures.length;
                int legacyIndex = 0;
                while (legacyIndex < legacyCount) {
                    Signature signature = signatures[legacyIndex];
                    legacyIndex++;
                    byte[] byteArray = signature.toByteArray();
                    legacyHexes.add(sha256Hex(byteArray));
                }
                Set<String> legacySet = CollectionsKt.toSet(legacyHexes);
                // first non-empty of content signers, certificate history, legacy signatures
                return !SignatureVerifier.norm(contentSet).isEmpty() ?
                        SignatureVerifier.norm(contentSet) :
                        (SignatureVerifier.norm(historySet).isEmpty() ? SignatureVerifier.norm(legacySet) : SignatureVerifier.norm(historySet));
            }
            Signature[] signatures = packageInfo.signatures;
            if (signatures == null) {
                signatures = new Signature[0];
            }
            ArrayList<String> hexes = new ArrayList<>(signatures.length);
            int count = signatures.length;
            int index = 0;
            while (index < count) {
                Signature signature = signatures[index];
                index++;
                byte[] byteArray = signature.toByteArray();
                hexes.add(sha256Hex(byteArray));
            }
            // This set does not pass through norm, but sha256Hex already yields 64 lowercase
            // characters, so norm would keep every entry anyway.
            return CollectionsKt.toSet(hexes);
        } catch (Throwable e) {
            result = new Result.Failure(e);
        }
        // result is assigned only in the catch, so reaching here means a Throwable was raised, for
        // example NoSuchAlgorithmException from sha256Hex, and the result is an empty set.
        if (result instanceof Result.Failure) {
            return (Set) EmptySet.INSTANCE;
        }
        return (Set) result;
    }

    /**
     * SHA-256 yields 32 bytes, so the result is always 64 lowercase hex characters, high nibble
     * first; a digest byte of 0x0a becomes "0a".
     */
    public static String sha256Hex(byte[] bytes) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(bytes);
        char[] hexChars = new char[(digest.length * 2)];
        int length = digest.length;
        for (int i = 0; i < length; i++) {
            byte b = digest[i];
            int pos = i * 2;
            hexChars[pos] = "0123456789abcdef".charAt((b & 255) >>> 4);
            hexChars[pos + 1] = "0123456789abcdef".charAt(b & 15);
        }
        return new String(hexChars);
    }
}
