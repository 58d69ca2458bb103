package com.gallera.stream;

/** Decides how the key is handled: an existing key is used; without one it is unavailable
 *  when locked, otherwise a new one is generated. */
public final class SecretsLogic {
    private SecretsLogic() {}
    public static final SecretsLogic INSTANCE = new SecretsLogic();

    public enum KeyAction { USE, GENERATE, UNAVAILABLE }

    public final KeyAction keyAction(boolean hasKey, boolean locked) {
        // An existing key is used even when locked; a key is generated only when there is none and
        // the state is unlocked.
        return hasKey ? KeyAction.USE
                      : (locked ? KeyAction.UNAVAILABLE : KeyAction.GENERATE);
    }
}
