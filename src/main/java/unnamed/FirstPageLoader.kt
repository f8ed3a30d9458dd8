/*
 * Loads page 1 of a saved source through the view model's extractor and publishes it to the view
 * model's browse state. A result is applied only while viewModel.requestId still equals the id
 * this loader was built with. On success the loader stores the listing in workingState. It then
 * writes the listing straight into _state when the search query is blank, or re-runs applyQuery
 * otherwise. On failure it rethrows cancellation and records an error message instead.
 */
package unnamed

import com.tornemex.videostreamer.domain.model.ExtractionPageResult
import com.tornemex.videostreamer.domain.model.SavedSource
import com.tornemex.videostreamer.domain.model.VideoItem
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update

class FirstPageLoader(
    private val viewModel: VideoListViewModel,
    private val source: SavedSource,
    private val requestId: Long,
) {
    suspend fun load() {
        val result: Result<ExtractionPageResult> = viewModel.extractor.extractPage(
            1,
            source.normalizedUrl,
            source.extractorId,
        )
        // The check runs after the suspending fetch, so a response that arrives once a newer load
        // has started writes nothing; for example, a loader built with 4 while the view model is
        // at 5 returns here.
        if (requestId != viewModel.requestId) return

        when (val error: Throwable? = result.exceptionOrNull()) {
            null -> {
                val page: ExtractionPageResult = result.getOrThrow()
                // distinctBy keeps the first video for each id, so later duplicates on the same
                // page are dropped.
                val videos: List<VideoItem> = page.videos.distinctBy { video: VideoItem -> video.id }
                // An empty page ends paging even if the source reports a next page; for example,
                // hasNextPage true with zero videos gives reachedEnd true.
                val reachedEnd: Boolean = !page.hasNextPage || videos.isEmpty()
                val pageTitle: String =
                    page.pageTitle.takeIf { title: String -> title.isNotBlank() } ?: source.title

                // The merged categories must be stored before buildCategories, which reads them
                // from the view model.
                viewModel.baseCategories =
                    viewModel.mergeCategories(viewModel.baseCategories, page.categories)
                val videoCategories = viewModel.buildCategories(viewModel.baseCategories, videos)
                // The saved listing is stored even while a search is active. The UI state only takes
                // it directly when the query is blank.
                viewModel.workingState = BrowseState(
                    items = videos,
                    page = page.currentPage.coerceAtLeast(minimumValue = 1),
                    nextUrl = page.nextPageUrl,
                    isEnd = reachedEnd,
                    searchSupported = page.searchSupported,
                    title = pageTitle,
                    categories = videoCategories,
                    hasResults = true,
                )

                if (viewModel.uiState.value.searchQuery.isBlank()) {
                    // The stream cache is cleared only on this branch; the search branch leaves it
                    // as it is.
                    viewModel.streamCache.clear()
                    viewModel._state.update { state: BrowseUiState ->
                        state.copy(
                            items = videos,
                            isLoadingInitial = false,
                            isRefreshing = false,
                            isLoadingMore = false,
                            endReached = reachedEnd,
                            currentPage = viewModel.workingState.page,
                            nextPageUrl = page.nextPageUrl,
                            errorMessage = null,
                            searchSupported = page.searchSupported,
                            isSearchPending = false,
                            pageTitle = pageTitle,
                            selectedCategory = null,
                            isUsingLocalCategoryFilter = false,
                            categories = videoCategories,
                            resolvingVideoId = null,
                        )
                    }
                } else {
                    viewModel.applyQuery(viewModel.uiState.value.searchQuery, false)
                }
            }

            else -> {
                // Rethrowing lets coroutine cancellation propagate instead of showing it as a load
                // error.
                if (error is CancellationException) {
                    throw error
                }
                // The error path keeps the current items and paging fields; a null or blank
                // message falls back to a text naming the source title.
                viewModel._state.update { state: BrowseUiState ->
                    state.copy(
                        isLoadingInitial = false,
                        isRefreshing = false,
                        errorMessage = error.message?.takeIf { message: String ->
                            message.isNotBlank()
                        } ?: "Failed to load videos from ${source.title}",
                        isUsingLocalCategoryFilter = false,
                    )
                }
            }
        }
    }
}
