/*
 * Defines the browse screen's state value and two checks derived from its flags: whether another
 * page may be fetched, and whether the listing is empty with nothing under way.
 */
package unnamed

import com.tornemex.videostreamer.domain.model.CategoryOption
import com.tornemex.videostreamer.domain.model.SavedSource
import com.tornemex.videostreamer.domain.model.VideoItem

/**
 * Immutable browse-screen state, updated with copy() by VideoListViewModel and its page loaders.
 */
data class BrowseUiState(
    val activeSource: SavedSource,
    val searchQuery: String,
    val items: List<VideoItem>,
    val isLoadingInitial: Boolean,
    val isRefreshing: Boolean,
    val isLoadingMore: Boolean,
    val endReached: Boolean,
    val currentPage: Int,
    val nextPageUrl: String?,
    val errorMessage: String?,
    val resolvingVideoId: String?,
    val searchSupported: Boolean,
    val isUsingLocalFilterFallback: Boolean,
    val pageTitle: String,
    val paginationErrorMessage: String?,
    val streamResolutionError: String?,
    val isSearchPending: Boolean,
    val categories: List<CategoryOption>,
    val selectedCategory: CategoryOption?,
    val isUsingLocalCategoryFilter: Boolean,
    val preferredGridColumns: Int?,
) {
    /**
     * Starting state for a source: initial load flagged, blank query, no items, page 0, search
     * assumed supported, no category. The arguments are positional in the primary constructor's
     * order, so a field added or moved there must change here too.
     */
    constructor(source: SavedSource, pageTitle: String, preferredGridColumns: Int?) : this(
        source, "", emptyList(), true, false, false, false, 0, null, null, null, true, false, pageTitle,
        null, null, false, emptyList(), null, false, preferredGridColumns,
    )

    /**
     * More pages need an idle, unfinished, non-empty list without the local category filter. A
     * non-blank query blocks it only under the local filter fallback: query "cats" with fallback
     * gives false, a blank query still true.
     */
    fun canLoadMore(): Boolean =
        !isLoadingInitial && !isRefreshing && !isLoadingMore && !isSearchPending && !endReached &&
            items.isNotEmpty() && !isUsingLocalCategoryFilter && (searchQuery.isBlank() || !isUsingLocalFilterFallback)

    /**
     * An error message or a pending search keeps this false even with no items.
     */
    fun isEmptyAndIdle(): Boolean =
        !isLoadingInitial && !isRefreshing && !isSearchPending && errorMessage == null && items.isEmpty()
}
