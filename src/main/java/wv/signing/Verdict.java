/*
 * Outcome of the signature check: OK on a match, BLOCK otherwise.
 */
package wv.signing;

public enum Verdict {
    OK,
    BLOCK
}
