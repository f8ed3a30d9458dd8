/*
 * Checks two domain-model rules without any I/O: which MIME type each StreamFormat reports for the
 * player, and how DeviceUiProfile turns platform mode, width class, height class and orientation
 * into a grid column count, or into a clamped user pick when one is passed.
 */
package com.tornemex.videostreamer

import com.tornemex.videostreamer.domain.model.DeviceUiProfile
import com.tornemex.videostreamer.domain.model.HeightClass
import com.tornemex.videostreamer.domain.model.StreamFormat
import com.tornemex.videostreamer.domain.model.UiPlatformMode
import com.tornemex.videostreamer.domain.model.WidthClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DomainModelTest {
    @Test
    fun streamFormatsMapToMimeTypes() {
        assertEquals("application/x-mpegURL", StreamFormat.HLS.toMimeType())
        assertEquals("application/dash+xml", StreamFormat.DASH.toMimeType())
        // UNKNOWN yields null rather than a guessed type.
        assertNull(StreamFormat.UNKNOWN.toMimeType())
    }

    @Test
    fun gridColumnsFollowTheProfileUnlessTheUserPicks() {
        val phone = DeviceUiProfile(UiPlatformMode.TOUCH_MOBILE, WidthClass.COMPACT, HeightClass.EXPANDED, isLandscape = false)
        // A compact portrait phone with no user pick gets one column; landscape, an expanded width
        // or TV leanback each raise it, as the asserts below trace.
        assertEquals(1, phone.effectiveGridColumns(null))
        assertEquals(2, phone.copy(isLandscape = true).effectiveGridColumns(null))
        assertEquals(2, phone.copy(widthClass = WidthClass.EXPANDED, heightClass = HeightClass.COMPACT).effectiveGridColumns(null))
        assertEquals(4, phone.copy(platformMode = UiPlatformMode.TV_LEANBACK, widthClass = WidthClass.EXPANDED).effectiveGridColumns(null))
        assertEquals(3, phone.copy(platformMode = UiPlatformMode.TV_LEANBACK).effectiveGridColumns(null))
        // A user pick overrides the profile but is held within range: 6 comes back as 4 and 0 as
        // 1.
        assertEquals(4, phone.effectiveGridColumns(6))
        assertEquals(1, phone.effectiveGridColumns(0))
    }
}
