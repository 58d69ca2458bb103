/*
 * Checks an app identity against an expected package name and certificate digest, and separately
 * builds a header string signed with a MAC. check decodes the package name and compares it first,
 * then decodes the digest and looks for it among the caller's normalized digests, returning BLOCK
 * at the first mismatch. norm is shared with SigningState, which produces those digest sets. value
 * does not depend on check, and it returns an empty string when its inputs are unusable or the MAC
 * step fails.
 */
package wv.signing;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import kotlin.Result;
import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public abstract class SignatureVerifier {
    public static final byte[] encodedCertHash = {31, -73, -3, -119, -104, 79, 86, -6, 117, -3, 38, -56, 62, 112, -20, 98, -28, 48, -120, 63, 76, -22, 68, 29, 8, -15, 54, -53, 75, -118, 31, 100};
    public static final byte[] encodedPackageName = {95, -56, 116, -52, 44, -31, -109, 45, 89, -61, 109, -108, 117, -2, -97, 52, 72, -62, 97};
    // XOR key for the encoded package name and certificate digest
    public static final byte[] macKey = {0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Both decode loops index the key with position % 8, cycling the eight-byte key across the 19
     * name bytes and 32 digest bytes; key still holds macKey when the digest loop below uses it.
     */
    public static final Verdict check(Input input) {
        // decode the expected package name
        byte[] packageNameBytes = new byte[19];
        int i = 0;
        int j = 0;
        byte[] key;
        while (true) {
            key = macKey;
            if (j >= 19) {
                break;
            }
            packageNameBytes[j] = (byte) (key[j % 8] ^ encodedPackageName[j]);
            j++;
        }
        // A package name mismatch returns BLOCK before any digest work is done.
        if (!input.packageName.equals(new String(packageNameBytes, Charsets.UTF_8))) {
            return Verdict.BLOCK;
        }
        // decode the expected certificate digest and render it as hex
        byte[] certHashBytes = new byte[32];
        for (int k = 0; k < 32; k++) {
            certHashBytes[k] = (byte) (encodedCertHash[k] ^ key[k % 8]);
        }
        char[] hexChars = new char[64];
        while (true) {
            if (i >= 32) {
                break;
            }
            byte b = certHashBytes[i];
            int pos = i * 2;
            // Each byte becomes two lowercase hex digits, high nibble first. Masking with 255
            // before the shift keeps a negative byte's sign bits out, so byte -1 gives "ff".
            hexChars[pos] = "0123456789abcdef".charAt((b & 255) >>> 4);
            hexChars[pos + 1] = "0123456789abcdef".charAt(b & 15);
            i++;
        }
        String expectedHex = new String(hexChars);
        Set<String> certSha256Hexes = norm(input.certSha256Hexes);
        String lowerCase = expectedHex.toLowerCase(Locale.ROOT);
        // If nothing usable is left after normalization, the result is BLOCK; a single matching
        // entry is enough for OK.
        boolean matches = !certSha256Hexes.isEmpty() && certSha256Hexes.contains(lowerCase);
        return matches ? Verdict.OK : Verdict.BLOCK;
    }

    // Trims and lowercases the digests and keeps only those of SHA-256 hex length.
    public static Set<String> norm(Set<String> set) {
        // For {" AB…", "xyz"}, only trimmed, lowercased strings exactly 64 characters long
        // survive. The characters are not checked for being hex, and entries differing only in
        // case or surrounding spaces collapse into one in toSet.
        ArrayList<String> normalized = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(set, 10));
        for (String s : set) {
            String lowerCase = StringsKt.trim(s).toString().toLowerCase(Locale.ROOT);
            normalized.add(lowerCase);
        }
        ArrayList<String> filtered = new ArrayList<>();
        int size = normalized.size();
        int i = 0;
        while (i < size) {
            String s = normalized.get(i);
            i++;
            if (s.length() == 64) {
                filtered.add(s);
            }
        }
        return CollectionsKt.toSet(filtered);
    }

    /**
     * Returns "v1;pkg=…;cert=…;vc=27;mac=…", where mac is the lowercase hex HMAC-SHA256 of
     * "v1|package|cert|27" keyed with the trimmed literal. An empty key, an empty package name, or
     * a certificate string not exactly 64 characters long gives an empty string.
     */
    public static final String value(String packageName, String certSha256Hex) {
        Object macResult;
        String key = StringsKt.trim((CharSequence) "YOUR_HMAC_KEY").toString();
        if (!(key.length() == 0) && !(packageName.length() == 0) && certSha256Hex.length() == 64) {
            String lowerCase = certSha256Hex.toLowerCase(Locale.ROOT);
            try {
                String lowerCase2 = lowerCase.toLowerCase(Locale.ROOT);
                String lowerCase3 = lowerCase2.toLowerCase(Locale.ROOT);
                String canonical = "v1|" + packageName + "|" + lowerCase3 + "|27";
                Mac instance = Mac.getInstance("HmacSHA256");
                byte[] bytes = key.getBytes(Charsets.UTF_8);
                instance.init(new SecretKeySpec(bytes, "HmacSHA256"));
                byte[] digest = instance.doFinal(canonical.getBytes(Charsets.UTF_8));
                char[] hexChars = new char[digest.length * 2];
                int length = digest.length;
                for (int i = 0; i < length; i++) {
                    byte b = digest[i];
                    int pos = i * 2;
                    hexChars[pos] = "0123456789abcdef".charAt((b & 255) >>> 4);
                    hexChars[pos + 1] = "0123456789abcdef".charAt(b & 15);
                }
                macResult = new String(hexChars);
            } catch (Throwable e) {
                // Any failure while setting up or running the MAC is captured instead of thrown;
                // the null check below turns it into the empty-string result.
                macResult = new Result.Failure(e);
            }
            String macHex = (String) (macResult instanceof Result.Failure ? null : macResult);
            if (macHex != null) {
                String lowerCase4 = certSha256Hex.toLowerCase(Locale.ROOT);
                // The cert field is lowercased just as in the canonical string, so the header and
                // the MAC input agree even when the caller passes uppercase hex.
                return "v1;pkg=" + packageName + ";cert=" + lowerCase4 + ";vc=27;mac=" + macHex;
            }
        }
        return "";
    }
}
