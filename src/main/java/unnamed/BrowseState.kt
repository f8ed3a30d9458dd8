package unnamed

import com.tornemex.videostreamer.domain.model.CategoryOption
import com.tornemex.videostreamer.domain.model.PlayableVideo
import com.tornemex.videostreamer.domain.model.SavedSource
import com.tornemex.videostreamer.domain.model.VideoItem

/**
 * The saved listing of plain browsing (page 1 and the pages appended to it). Searches and
 * categories never overwrite it, so VideoListViewModel.resetState can restore it without a new
 * fetch; hasResults tells whether a listing was loaded at all.
 */
data class BrowseState(
    val items: List<VideoItem> = emptyList(),
    val page: Int = 0,
    val nextUrl: String? = null,
    val isEnd: Boolean = false,
    val searchSupported: Boolean = true,
    val title: String = "",
    val categories: List<CategoryOption> = emptyList(),
    val hasResults: Boolean = false,
)

/**
 * A selected video turned into a playable queue: the focused entry is resolved, the others are
 * fallback entries resolved later by resolveAt.
 */
data class PlayableListOutcome(
    val focusIndex: Int,
    val videos: List<PlayableVideo>,
)

/**
 * Sent once on VideoListViewModel.events for the app shell, which plays outcome.videos from
 * outcome.focusIndex for source.
 */
data class BrowseListEvent(
    val source: SavedSource,
    val outcome: PlayableListOutcome,
)
