package com.tornemex.videostreamer.domain.model;

/**
 * Three width buckets, ordered from compact to expanded.
 */
public enum WidthClass {
    COMPACT,
    MEDIUM,
    EXPANDED;
}
