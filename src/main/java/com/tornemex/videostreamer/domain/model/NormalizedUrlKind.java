package com.tornemex.videostreamer.domain.model;

/**
 * Three kinds a URL may resolve to: listing, detail page, or media.
 */
public enum NormalizedUrlKind {
    SOURCE_LISTING,
    VIDEO_DETAIL_PAGE,
    DIRECT_MEDIA;
}
