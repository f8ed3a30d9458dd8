package unnamed

import com.tornemex.videostreamer.domain.model.PlayableVideo
import com.tornemex.videostreamer.domain.model.SavedSource

/**
 * What the activity plays. VideoPlaying keeps the whole queue and the saved source it came from,
 * so next/previous can resolve neighbours and leaving the player returns to that source; a URL
 * played straight from the Sources screen has no source.
 */
sealed interface PlaybackState {
    data object Idle : PlaybackState

    data class VideoPlaying(
        val queue: List<PlayableVideo>,
        val startIndex: Int,
        val source: SavedSource?,
    ) : PlaybackState
}

/** The screen MainScreen shows: derived from the activity's state, see MainActivity.currentDestination. */
sealed interface Destination {
    data object Sources : Destination

    data class Browse(val source: SavedSource) : Destination

    data object Loading : Destination

    data object Player : Destination
}
