package com.tornemex.videostreamer.domain.model

/**
 * Immutable player state; defaults mean no media loaded, zero positions and duration. The default
 * quality list holds only the "auto" option, matching the default selectedQualityId.
 */
data class PlaybackSnapshot(
    val mediaId: String? = null,
    val title: String = "",
    val isPlaying: Boolean = false,
    val isBuffering: Boolean = false,
    val currentPositionMs: Long = 0L,
    val bufferedPositionMs: Long = 0L,
    val durationMs: Long = 0L,
    val playbackSpeed: Float = 1f,
    val isMuted: Boolean = false,
    val volumeBoostDb: Int = 0,
    val videoQualities: List<VideoQualityOption> = listOf(
        VideoQualityOption("auto", "Auto", null)
    ),
    val selectedQualityId: String = "auto",
    val audioTracks: List<AudioTrackOption> = emptyList(),
    val selectedAudioTrackId: String? = null,
    val isCasting: Boolean = false,
    val isCastAvailable: Boolean = false,
    val castDeviceName: String? = null,
    val canSkipNext: Boolean = false,
    val canSkipPrevious: Boolean = false,
    val autoplayEnabled: Boolean = true,
    val isNextPrebuffered: Boolean = false,
    val errorMessage: String? = null,
    /** Set by MainActivity when a queue starts; a live item has no duration to seek in. */
    val isLive: Boolean = false,
    /** A passing note for the player screen, cleared when a new queue starts. */
    val notice: String? = null
)
