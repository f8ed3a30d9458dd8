package com.tornemex.videostreamer.domain.model;

import unnamed.EnumEntriesFactory;
import unnamed.EnumEntryList;

/**
 * Three height buckets, declared in order from COMPACT to EXPANDED.
 */
public enum HeightClass {
    COMPACT,
    MEDIUM,
    EXPANDED;

    /**
     * Built once from values(), so every getEntries call returns this same list.
     */
    private static final EnumEntryList $ENTRIES = EnumEntriesFactory.createEntries(values());

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
