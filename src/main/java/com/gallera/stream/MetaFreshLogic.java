package com.gallera.stream;

/** Whether a stored {@link Meta} entry counts as fresh: the first three checks
 *  must hold, and the external ids must be loaded when the entry is citation eligible. */
public final class MetaFreshLogic {
    public static final int $stable = 0;

    public static final MetaFreshLogic INSTANCE = new MetaFreshLogic();

    private MetaFreshLogic() {
    }

    public static boolean fresh(boolean versionMatches, boolean posterApproved, boolean plotApproved, boolean externalIdsLoaded, boolean citationEligible) {
        // externalIdsLoaded matters only when citationEligible is true. An ineligible entry is
        // fresh without its ids.
        return versionMatches && posterApproved && plotApproved && (externalIdsLoaded || !citationEligible);
    }
}
