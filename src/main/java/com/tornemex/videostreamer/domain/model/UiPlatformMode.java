package com.tornemex.videostreamer.domain.model;

/**
 * Two interface modes: touch on mobile, and leanback on TV.
 */
public enum UiPlatformMode {
    TOUCH_MOBILE,
    TV_LEANBACK;
}
