package com.tornemex.videostreamer.domain.model;

/**
 * Two ways to size video in its view: fit or zoom.
 */
public enum VideoResizeMode {
    FIT,
    ZOOM;
}
