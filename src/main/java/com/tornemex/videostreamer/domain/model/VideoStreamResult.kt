package com.tornemex.videostreamer.domain.model

/**
 * Resolved stream data for a video page.
 */
data class VideoStreamResult(
    val pageUrl: String,
    val title: String,
    val thumbnailUrl: String? = null,
    val durationSeconds: Long? = null,
    val streams: List<StreamQualityOption>,
    val primaryStreamUrl: String,
    val headers: Map<String, String> = emptyMap(),
)
