package com.tornemex.videostreamer.domain.model;

import unnamed.EnumEntriesFactory;
import unnamed.Check;
import unnamed.EnumEntryList;

public enum StreamFormat {
    HLS,
    DASH,
    MP4,
    WEBM,
    UNKNOWN;

    private static final EnumEntryList $ENTRIES = EnumEntriesFactory.createEntries(values());

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }

    /**
     * Maps each format to its MIME type. UNKNOWN yields null, so callers must handle a missing
     * type.
     */
    public final String toMimeType() {
        switch (this) {
            case HLS:
                return "application/x-mpegURL";
            case DASH:
                return "application/dash+xml";
            case MP4:
                return "video/mp4";
            case WEBM:
                return "video/webm";
            case UNKNOWN:
                return null;
            // Reached only if a constant is added without a matching case above.
            default:
                Check.unreachable();
                return null;
        }
    }

}
