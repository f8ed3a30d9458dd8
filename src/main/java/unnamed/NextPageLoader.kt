/*
 * Fetches one page through the owner's extractor, drops the result if a newer request or a
 * different source or query has taken over, and otherwise merges it into the owner's state flow or
 * records an error message. On success, new videos are appended with duplicate ids removed, and
 * categories are rebuilt. In browse mode with no pending category, the owner's workingState is
 * also replaced. In search mode, the new videos are added to visibleVideos instead. Only requests
 * whose requestId still equals the owner's can pass the staleness check.
 */
package unnamed

import com.tornemex.videostreamer.domain.model.SavedSource
import kotlinx.coroutines.flow.update
import kotlin.coroutines.cancellation.CancellationException

/**
 * Loads one page for the owning VideoListViewModel: search results when the query is non-empty,
 * otherwise a browse page. The result is applied only if this request is still the current one.
 */
class NextPageLoader(
    private val query: String,
    private val owner: VideoListViewModel,
    private val source: SavedSource,
    private val page: Int,
    private val pageKey: String,
    private val requestId: Long,
) {

    suspend fun load() {
        val extractor = owner.extractor

        val result =
            when {
                // Search uses the source URL and the page number; browsing uses the page number
                // plus pageKey instead of the URL.
                query.isNotEmpty() -> {
                    extractor.searchPage(
                        source.normalizedUrl,
                        query,
                        page,
                        source.extractorId,
                    )
                }
                else -> {
                    extractor.extractPage(
                        page,
                        pageKey,
                        source.extractorId,
                    )
                }
            }

        // The check compares against the trimmed search query, so query must arrive already
        // trimmed, or every result is discarded.
        val state = owner._state

        // Ignore results of a request that is no longer the active one
        if (
            requestId != owner.requestId ||
            state.value.activeSource.normalizedUrl != source.normalizedUrl ||
            state.value.searchQuery.trim() != query
        ) {
            return
        }

        result
            .onSuccess { payload ->

                val current = state.value.items

                // keep the first occurrence of every video id
                val merged = (current + payload.videos)
                    .distinctBy { it.id }

                // If every returned id was already present, nothing grew and the end is marked.
                // For example, 20 items plus 20 repeated videos still gives 20, so the end is
                // reached and the same page is not requested endlessly.
                val grew = merged.size > current.size

                val reachedEnd =
                    !(payload.hasNextPage &&
                            payload.videos.isNotEmpty() &&
                            grew)

                // The page never goes backwards: a payload reporting page 1 for a request of page
                // 3 yields 3.
                val effectivePage =
                    payload.currentPage.coerceAtLeast(page)

                val mergedCategories =
                    owner.mergeCategories(owner.baseCategories, payload.categories)

                val categoryOptions =
                    owner.buildCategories(
                        mergedCategories,
                        merged,
                    )

                // When browsing with a pendingCategoryUrl, neither branch runs and workingState
                // stays untouched.
                if (query.isEmpty() && owner.pendingCategoryUrl == null) {
                    owner.workingState = owner.workingState.copy(
                        items = merged,
                        page = effectivePage,
                        nextUrl = payload.nextPageUrl,
                        isEnd = reachedEnd,
                        categories = categoryOptions,
                        hasResults = true,
                    )
                } else if (query.isNotEmpty()) {
                    // track discovered content (only in search mode)
                    owner.visibleVideos =
                        (owner.visibleVideos + payload.videos).distinctBy { it.id }
                }

                // Clears the loading flag and any earlier error together with the new items in one
                // atomic update.
                state.update {
                    it.copy(
                        items = merged,
                        isLoadingMore = false,
                        endReached = reachedEnd,
                        currentPage = effectivePage,
                        nextPageUrl = payload.nextPageUrl,
                        errorMessage = null,
                        categories = categoryOptions,
                    )
                }
            }
            .onFailure { error ->

                if (error is CancellationException) throw error

                // A null or blank message falls back to the page number, for example "Unable to
                // load page 3".
                val message =
                    error.message
                        ?.takeIf { !it.isBlank() }
                        ?: "Unable to load page $page"

                // Items already shown are kept on failure; only the loading flag and message
                // change.
                state.update {
                    it.copy(
                        isLoadingMore = false,
                        errorMessage = message,
                    )
                }
            }
    }
}
