package com.tornemex.videostreamer.domain.model

/** A selectable audio track exposed to the UI. */
data class AudioTrackOption(
    val id: String,
    val label: String,
    val language: String? = null,
    val isSelected: Boolean = false,
)
