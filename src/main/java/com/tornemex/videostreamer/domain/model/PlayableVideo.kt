/*
 * Describes a playable video: its stream URL, optional thumbnail and MIME type, request headers
 * and quality variants, with duration in milliseconds defaulting to zero.
 */
package com.tornemex.videostreamer.domain.model

data class PlayableVideo(
    val id: String,
    val title: String,
    val pageUrl: String,
    val streamUrl: String,
    val thumbnailUrl: String? = null,
    val durationMs: Long = 0L,
    val mimeType: String? = null,
    val headers: Map<String, String> = emptyMap(),
    val variants: List<StreamQualityOption> = emptyList(),
)
