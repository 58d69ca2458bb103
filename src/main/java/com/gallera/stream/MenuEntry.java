package com.gallera.stream;

/** One menu row: id, label, optional trailing text and whether it shows a chevron. */
public final class MenuEntry {
    private final int id;
    private final String label;
    private final String trailing;
    private final boolean chevron;

    /**
     * This is a plain value with no equals override, so two entries compare by identity.
     */
    public MenuEntry(int id, String label, String trailing, boolean chevron) {
        this.id = id;
        this.label = label;
        this.trailing = trailing;
        this.chevron = chevron;
    }

    public final int getId() {
        return id;
    }

    public final String getLabel() {
        return label;
    }

    public final String getTrailing() {
        return trailing;
    }

    public final boolean getChevron() {
        return chevron;
    }

}
