/*
 * Returns a source notice: "Source: " plus the configured link, or a GPL-3.0 publication notice
 * when the link is empty.
 */
package com.gallera.stream;

public final class Donate {
    public static final int $stable = 0;
    public static final Donate INSTANCE = new Donate();

    private Donate() {
    }

    public final String sourceText() {
        String sourceLink = SiteConfig.INSTANCE.sourceLink();
        if (sourceLink.length() <= 0) {
            return "Complete corresponding source will be published under GPL-3.0.";
        }
        return "Source: " + sourceLink;
    }
}
