package com.gallera.stream;

public final class IptvRetryRules {
    private IptvRetryRules() {
    }

    public static final int $stable = 0;

    public static final IptvRetryRules INSTANCE = new IptvRetryRules();
    // Any 4xx is final except 408 (request timeout) and 429 (too many requests).
    public final boolean isFinalStatus(int console) {
        // 404 gives true, while 408, 429 and 500 give false. No code outside 400–499 is final.
        return 400 <= console && console < 500 && console != 408 && console != 429;
    }
    public static final int RETRIES = 6;
}
