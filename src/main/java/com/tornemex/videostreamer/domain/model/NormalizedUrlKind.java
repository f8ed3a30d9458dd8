package com.tornemex.videostreamer.domain.model;

import unnamed.EnumEntriesFactory;
import unnamed.EnumEntryList;

public enum NormalizedUrlKind {
    SOURCE_LISTING,
    VIDEO_DETAIL_PAGE,
    DIRECT_MEDIA;

    /**
     * Created once when the class loads; getEntries always returns this instance.
     */
    private static final EnumEntryList $ENTRIES = EnumEntriesFactory.createEntries(values());

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
