package unnamed

import com.tornemex.videostreamer.domain.model.ExtractionPageResult
import com.tornemex.videostreamer.domain.model.SavedSource
import com.tornemex.videostreamer.domain.model.VideoItem
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class VideoPageLoadCoroutine(
    private val viewModel: VideoListViewModel,
    private val source: SavedSource,
    private val requestId: Long,
) {
    suspend fun invokeSuspend() {
        val load: Result<ExtractionPageResult> = viewModel.extractor.extractPage(
            source.normalizedUrl,
            source.extractorId,
            1,
        )
        // The view model's request id changed during extraction, so this stale result is dropped
        // without touching any state.
        if (requestId != viewModel.requestId) return

        when (val error: Throwable? = load.exceptionOrNull()) {
            null -> {
                val page: ExtractionPageResult = load.getOrThrow()
                val videos: List<VideoItem> = page.videos.distinctBy { video: VideoItem -> video.id }
                // An empty page also ends paging, even when the extractor reports a next page.
                val reachedEnd: Boolean = !page.hasNextPage || videos.isEmpty()
                val pageTitle: String =
                    page.pageTitle.takeIf { title: String -> title.isNotBlank() } ?: source.title

                // The base categories are updated first because the per-video categories are built
                // from the merged set.
                viewModel.baseCategories =
                    viewModel.mergeCategories(viewModel.baseCategories, page.categories)
                val videoCategories = viewModel.buildCategories(viewModel.baseCategories, videos)
                // pageResult is stored even while a search is active. The UI state only takes it
                // directly when the query is blank.
                viewModel.pageResult = LoadedPage(
                    items = videos,
                    currentPage = page.currentPage.coerceAtLeast(minimumValue = 1),
                    nextPageUrl = page.nextPageUrl,
                    endReached = reachedEnd,
                    isSearchSupported = page.searchSupported,
                    pageTitle = pageTitle,
                    categories = videoCategories,
                    isSearchPending = true,
                )

                if (viewModel.uiState.value.searchQuery.isBlank()) {
                    viewModel.streamCache = null
                    viewModel.uiState.update { state: VideoListUiState ->
                        state.copy(
                            items = videos,
                            isLoadingInitial = false,
                            isRefreshing = false,
                            isLoadingMore = false,
                            endReached = reachedEnd,
                            currentPage = viewModel.pageResult.currentPage,
                            nextPageUrl = page.nextPageUrl,
                            errorMessage = null,
                            isSearchSupported = page.searchSupported,
                            isSearching = false,
                            pageTitle = pageTitle,
                            selectedCategory = null,
                            isLoadingCategory = false,
                            categories = videoCategories,
                            activeSource = null,
                            isLoadingStreams = false,
                        )
                    }
                } else {
                    // With a query present, the page goes through the filter instead of replacing
                    // the visible items.
                    viewModel.filterByQuery(viewModel.uiState.value.searchQuery, false)
                }
            }

            else -> {
                // Cancellation is rethrown so the coroutine stops rather than showing it as a load
                // error.
                if (error is CancellationException) {
                    throw error
                }
                // A missing or blank message falls back to a text naming the source.
                viewModel.uiState.update { state: VideoListUiState ->
                    state.copy(
                        isLoadingInitial = false,
                        isRefreshing = false,
                        errorMessage = error.message?.takeIf { message: String ->
                            message.isNotBlank()
                        } ?: "Failed to load videos from ${source.title}",
                        isLoadingCategory = false,
                    )
                }
            }
        }
    }
}

class PointerStartCoroutine(
    private val node: GestureNode,
    private val position: PointerOffset,
) {
    suspend fun invokeSuspend(scope: CoroutineScope) {
        node.onStart.invoke(scope, position)
    }
}
