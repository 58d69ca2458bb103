/*
 * Immutable argument for the signature check, pairing a package name with a set of certificate
 * SHA-256 hex strings. Two instances are equal when both fields are equal.
 */
package wv.signing;

import java.util.Set;

public final class Input {
    public final String packageName;
    public final Set<String> certSha256Hexes;

    public Input(String packageName, Set<String> certSha256Hexes) {
        this.packageName = packageName;
        this.certSha256Hexes = certSha256Hexes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Input)) {
            return false;
        }
        if (!this.packageName.equals(((Input) obj).packageName) || !this.certSha256Hexes.equals(((Input) obj).certSha256Hexes)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes in the hash of false as a third field, matching the constant debug=false that
        // toString prints; equals leaves it out because it never differs.
        return (((this.packageName.hashCode() * 31) + this.certSha256Hexes.hashCode()) * 31) + Boolean.hashCode(false);
    }

    @Override
    public final String toString() {
        return "Input(packageName=" + this.packageName + ", certSha256Hexes=" + this.certSha256Hexes + ", debug=false)";
    }
}
