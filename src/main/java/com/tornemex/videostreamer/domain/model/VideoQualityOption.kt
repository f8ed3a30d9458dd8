/*
 * Holds one selectable video quality, with optional pixel height and stream address.
 */
package com.tornemex.videostreamer.domain.model

data class VideoQualityOption(
    val id: String,
    val label: String,
    val heightPx: Int? = null,
    val streamUrl: String? = null,
)
