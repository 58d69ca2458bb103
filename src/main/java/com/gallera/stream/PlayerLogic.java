package com.gallera.stream;

/** Player result mapping. */
public final class PlayerLogic {

    public static final PlayerLogic INSTANCE = new PlayerLogic();

    private PlayerLogic() {}

    /** Message for a stream whose format cannot be played. */
    public static final String MSG_FORMAT = "This stream format is not supported.";
}
