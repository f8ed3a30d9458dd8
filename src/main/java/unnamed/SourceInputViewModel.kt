package unnamed

import com.tornemex.videostreamer.domain.model.NormalizedUrlKind
import com.tornemex.videostreamer.domain.model.UrlValidationResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class SourceInputViewModel(
    val sources: SavedSourceRepository,
    val feedback: CompanionServer,
) {
    val urlNormalizer: (String) -> UrlValidationResult = UrlNormalizer::validateUrl
    val job = f33.a()
    /**
     * Main.immediate runs launched work at once when already on the main thread, without
     * redispatching.
     */
    val scope = CoroutineScope(job + Dispatchers.Main.immediate)
    /**
     * The state starts with empty input and the current saved sources, grid columns and server
     * state.
     */
    val _uiState = MutableStateFlow(
        SourceInputUiState(
            "",
            null,
            null,
            sources.savedSources.value,
            null,
            sources.gridColumns.value,
            false,
            feedback.serverState.value,
            null,
        ),
    )
    val uiState = _uiState.asStateFlow()
    /**
     * trySend on a buffered channel never suspends, and an event is dropped if the buffer is full.
     * Each event reaches only one collector.
     */
    val events = Channel<ErrorMessageEvent>(Channel.BUFFERED)
    val eventFlow = events.receiveAsFlow()

    init {
        scope.launch(block = SourceInputObserver(this, null, 0))
        scope.launch(block = SourceInputObserver(this, null, 1))
        scope.launch(block = SourceInputObserver(this, null, 2))
        scope.launch(block = SourceInputObserver(this, null, 3))
        scope.launch(block = SourceInputObserver(this, null, 4))
    }

    fun stopCompanion() {
        feedback.stop()

        var oldValue: SourceInputUiState
        // Retries until no concurrent update intervened, so fields changed elsewhere are kept.
        do {
            oldValue = _uiState.value
        } while (!_uiState.compareAndSet(oldValue, oldValue.copy(isBusy = false)))
    }

    /**
     * For invalid input the reason is recorded, and refreshSources decides whether the typed text
     * is replaced and an error event is sent. Batch saves stop the companion and clear isBusy.
     */
    suspend fun saveSource(url: String, title: String?, isBatch: Boolean, refreshSources: Boolean) {
        when (val normalized = urlNormalizer(url)) {
            is UrlValidationResult.Invalid -> {
                var oldValue: SourceInputUiState
                do {
                    oldValue = _uiState.value
                    // The typed input is only replaced when the error is reported to the user.
                    val inputUrl = if (refreshSources) url else oldValue.url
                } while (!_uiState.compareAndSet(
                        oldValue,
                        oldValue.copy(
                            inputUrl,
                            normalized.reason,
                            null,
                        ),
                    ))

                if (refreshSources) {
                    events.trySend(ErrorMessageEvent(normalized.reason))
                }
                return
            }
            is UrlValidationResult.Valid -> {
                val normalizedUrl = normalized.result
                val result = normalizedUrl.normalizedUrl
                val suggestedTitle = title ?: normalizedUrl.suggestedTitle

                // The caller's title is stored as given, even if blank; only a null title falls
                // back to the suggested title.
                sources.addSource(result, suggestedTitle)
                    .fold(
                        onSuccess = { savedSource ->
                            if (isBatch) {
                                feedback.stop()
                            }

                            val resolvedTitle = title?.trim()
                                ?.takeIf { it.isNotEmpty() }
                                ?: normalizedUrl.suggestedTitle

                            val feedbackEnvelope = when (normalizedUrl.kind) {
                                // The target's title is trimmed and falls back to the suggested
                                // title when blank.
                                NormalizedUrlKind.DIRECT_MEDIA -> DirectMediaTarget(
                                    url = normalizedUrl.normalizedUrl,
                                    title = resolvedTitle,
                                    source = savedSource,
                                )
                                NormalizedUrlKind.VIDEO_DETAIL_PAGE -> VideoDetailTarget(
                                    url = normalizedUrl.normalizedUrl,
                                    title = resolvedTitle,
                                    source = savedSource,
                                )
                                NormalizedUrlKind.SOURCE_LISTING -> SourceListingTarget(source = savedSource)
                            }

                            var nextValue: SourceInputUiState
                            do {
                                // A batch save always ends with isBusy false; otherwise the
                                // current flag is kept.
                                nextValue = _uiState.value
                            } while (!_uiState.compareAndSet(
                                    nextValue,
                                    nextValue.copy(
                                        normalizedUrl.normalizedUrl,
                                        null,
                                        null,
                                        isBusy = !isBatch && nextValue.isBusy,
                                        resultEnvelope = feedbackEnvelope,
                                    ),
                                ))
                        },
                        onFailure = { failure ->
                            if (isBatch) {
                                feedback.stop()
                            }

                            val message = failure.message?.takeIf { !it.isBlank() }
                                ?: "Failed to save source"

                            var bv: SourceInputUiState
                            do {
                                // A null or blank failure message falls back to the generic text,
                                // and the result target is cleared.
                                bv = _uiState.value
                            } while (!_uiState.compareAndSet(
                                    bv,
                                    bv.copy(
                                        normalizedUrl.normalizedUrl,
                                        message,
                                        null,
                                        isBusy = !isBatch && bv.isBusy,
                                        resultEnvelope = null,
                                    ),
                                ))

                            if (refreshSources) {
                                events.trySend(ErrorMessageEvent(message))
                            }
                        },
                    )
            }
        }
    }

    fun setGridColumns(value: Int?) {
        // Null stays null; other values clamp to 1..4, so 0 becomes 1 and 7 becomes 4.
        val normalized = value?.let { it.coerceIn(1, 4) }

        var oldValue: SourceInputUiState
        do {
            oldValue = _uiState.value
        } while (!_uiState.compareAndSet(oldValue, oldValue.copy(gridColumns = normalized)))

        // Launched after the state already holds the clamped value.
        scope.launch(block = GridColumnsUpdate(this, normalized, null, 0.toByte()))
    }

}
