package com.tornemex.videostreamer.domain.model;

import unnamed.EnumEntriesFactory;
import unnamed.EnumEntryList;

public enum UiPlatformMode {
    TOUCH_MOBILE,
    TV_LEANBACK;

    /**
     * Built once from values(); getEntries shares this one list with all callers.
     */
    private static final EnumEntryList $ENTRIES = EnumEntriesFactory.createEntries(values());

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
