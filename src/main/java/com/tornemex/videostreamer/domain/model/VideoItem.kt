package com.tornemex.videostreamer.domain.model

/**
 * Domain entity describing a video.
 */
data class VideoItem(
    val id: String,
    val title: String,
    val pageUrl: String,
    val thumbnailUrl: String? = null,
    val durationText: String? = null,
    val durationSeconds: Long? = null,
    val sourceId: String = "",
    val directStreamUrl: String? = null,
    val categories: List<String> = emptyList(),
)
