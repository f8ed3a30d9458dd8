/*
 * Three height buckets, ordered from compact to expanded.
 */
package com.tornemex.videostreamer.domain.model;

public enum HeightClass {
    COMPACT,
    MEDIUM,
    EXPANDED;
}
