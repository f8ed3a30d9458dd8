/*
 * Names five stream formats and maps each known format to its MIME type.
 */
package com.tornemex.videostreamer.domain.model;

public enum StreamFormat {
    HLS,
    DASH,
    MP4,
    WEBM,
    UNKNOWN;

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
                // UNKNOWN yields null instead of a MIME type, so callers need a null check.
                return null;
            default:
                // No current constant reaches this; a new constant added without its own case
                // would throw.
                throw new IllegalStateException();
        }
    }

}
