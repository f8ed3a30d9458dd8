package unnamed

import com.tornemex.videostreamer.data.companion.TvCompanionServer
import com.tornemex.videostreamer.domain.model.CompanionServerState
import com.tornemex.videostreamer.domain.model.DeviceUiProfile
import com.tornemex.videostreamer.domain.model.NormalizedUrlKind
import com.tornemex.videostreamer.domain.model.SavedSource
import com.tornemex.videostreamer.domain.model.UrlValidationResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SourceInputViewModel(
    val sources: SavedSourceRepository,
    val companionServer: TvCompanionServer,
) {
    val urlNormalizer: (String) -> UrlValidationResult = UrlNormalizer::validateUrl
    val job = SupervisorJob()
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
            sources.preferredGridColumns.value,
            false,
            companionServer.serverState.value,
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
        scope.launch { sources.savedSources.collect { list -> _uiState.update { it.copy(savedSources = list) } } }
        scope.launch { sources.preferredGridColumns.collect { columns -> _uiState.update { it.copy(preferredGridColumns = columns) } } }
        scope.launch { companionServer.serverState.collect { state -> _uiState.update { it.copy(serverState = state) } } }
        // A URL sent from the phone takes the same path as a typed one, and closes the dialog.
        scope.launch {
            companionServer.events.collect { submission ->
                saveSource(submission.normalizedUrl, submission.title, fromCompanion = true, reportErrors = true)
            }
        }
    }

    fun onUrlInputChange(text: String) {
        _uiState.update { it.copy(url = text, error = null, infoMessage = null) }
    }

    fun clearUrlInput() {
        _uiState.update { it.copy(url = "", error = null, infoMessage = null) }
    }

    /**
     * TV chips: "https://" goes in front unless a scheme is there, "www." gives "https://www."
     * on an empty field and is not doubled, any other token is appended.
     */
    fun appendQuickToken(token: String) {
        _uiState.update { state ->
            val current = state.url
            val candidate = when (token) {
                "https://" -> if (current.startsWith("http://", ignoreCase = true) || current.startsWith("https://", ignoreCase = true)) current else "https://$current"
                "www." -> when {
                    current.isBlank() -> "https://www."
                    current.substringAfter("://").startsWith("www.") -> current
                    current.contains("://") -> current + "www."
                    !current.startsWith("www.") -> current + "www."
                    else -> current
                }
                else -> current + token
            }
            state.copy(url = candidate, error = null, infoMessage = null)
        }
    }

    /** A valid clipboard URL replaces the field in its normalized form; an invalid one keeps its text and reason. */
    fun onClipboardPaste(text: String?) {
        val trimmed = text?.trim().orEmpty()
        if (trimmed.isEmpty()) {
            _uiState.update { it.copy(infoMessage = "Clipboard is empty") }
            return
        }
        when (val result = urlNormalizer(trimmed)) {
            is UrlValidationResult.Invalid -> _uiState.update { it.copy(url = trimmed, error = result.reason, infoMessage = null) }
            is UrlValidationResult.Valid -> _uiState.update {
                it.copy(url = result.result.normalizedUrl, error = null, infoMessage = "URL pasted from clipboard")
            }
        }
    }

    /** The Open button: the typed text is saved and opened like shared text. */
    fun submit() {
        val url = _uiState.value.url
        scope.launch { saveSource(url, null, fromCompanion = false, reportErrors = true) }
    }

    /** Opening a saved source counts a visit and opens it by its kind, as a submit would. */
    fun selectSavedSource(source: SavedSource) {
        scope.launch {
            val visited = sources.recordVisit(source.normalizedUrl) ?: source
            val kind = (urlNormalizer(visited.normalizedUrl) as? UrlValidationResult.Valid)?.result?.kind
            val target = when (kind) {
                NormalizedUrlKind.DIRECT_MEDIA -> DirectMediaTarget(url = visited.normalizedUrl, title = visited.title, source = visited)
                NormalizedUrlKind.VIDEO_DETAIL_PAGE -> VideoDetailTarget(url = visited.normalizedUrl, title = visited.title, source = visited)
                else -> SourceListingTarget(source = visited)
            }
            _uiState.update { it.copy(resultEnvelope = target) }
        }
    }

    fun togglePin(source: SavedSource) {
        scope.launch { sources.togglePin(source.normalizedUrl) }
    }

    fun removeSource(source: SavedSource) {
        scope.launch { sources.deleteSource(source.normalizedUrl) }
    }

    fun restoreDefaults() {
        scope.launch { sources.restoreDefaults() }
    }

    /** Choosing the selected category again clears the filter. */
    fun selectCategoryFilter(category: String) {
        _uiState.update { state ->
            state.copy(categoryFilter = if (!category.equals(state.categoryFilter, ignoreCase = true)) category else null)
        }
    }

    /** Shows the dialog and starts the server; its state arrives through serverState. */
    fun openCompanionDialog() {
        _uiState.update { it.copy(error = null, isBusy = true) }
        companionServer.start()
    }

    /** A new start also makes a new PIN. */
    fun retryCompanionServer() {
        companionServer.stop()
        companionServer.start()
    }

    fun closeCompanionDialog() {
        companionServer.stop()

        var oldValue: SourceInputUiState
        // Retries until no concurrent update intervened, so fields changed elsewhere are kept.
        do {
            oldValue = _uiState.value
        } while (!_uiState.compareAndSet(oldValue, oldValue.copy(isBusy = false)))
    }

    /**
     * For invalid input the reason is recorded, and reportErrors decides whether the typed text
     * is replaced and an error event is sent. Saves from the companion stop it and clear isBusy.
     */
    suspend fun saveSource(url: String, title: String?, fromCompanion: Boolean, reportErrors: Boolean) {
        when (val validation = urlNormalizer(url)) {
            is UrlValidationResult.Invalid -> {
                var oldValue: SourceInputUiState
                do {
                    oldValue = _uiState.value
                    // The typed input is only replaced when the error is reported to the user.
                    val inputUrl = if (reportErrors) url else oldValue.url
                } while (!_uiState.compareAndSet(
                        oldValue,
                        oldValue.copy(
                            inputUrl,
                            validation.reason,
                            null,
                        ),
                    ))

                if (reportErrors) {
                    events.trySend(ErrorMessageEvent(validation.reason))
                }
                return
            }
            is UrlValidationResult.Valid -> {
                val normalizedResult = validation.result
                val normalizedUrl = normalizedResult.normalizedUrl
                val suggestedTitle = title ?: normalizedResult.suggestedTitle

                // The caller's title is passed on as given; only a null title falls back to the
                // suggested title here. The repository trims it and falls back when it is blank.
                sources.addSource(normalizedUrl, suggestedTitle)
                    .fold(
                        onSuccess = { savedSource ->
                            if (fromCompanion) {
                                companionServer.stop()
                            }

                            val resolvedTitle = title?.trim()
                                ?.takeIf { it.isNotEmpty() }
                                ?: normalizedResult.suggestedTitle

                            val target = when (normalizedResult.kind) {
                                // The target's title is trimmed and falls back to the suggested
                                // title when blank.
                                NormalizedUrlKind.DIRECT_MEDIA -> DirectMediaTarget(
                                    url = normalizedResult.normalizedUrl,
                                    title = resolvedTitle,
                                    source = savedSource,
                                )
                                NormalizedUrlKind.VIDEO_DETAIL_PAGE -> VideoDetailTarget(
                                    url = normalizedResult.normalizedUrl,
                                    title = resolvedTitle,
                                    source = savedSource,
                                )
                                NormalizedUrlKind.SOURCE_LISTING -> SourceListingTarget(source = savedSource)
                            }

                            var oldValue: SourceInputUiState
                            do {
                                // A save from the companion always ends with isBusy false;
                                // otherwise the current flag is kept.
                                oldValue = _uiState.value
                            } while (!_uiState.compareAndSet(
                                    oldValue,
                                    oldValue.copy(
                                        normalizedResult.normalizedUrl,
                                        null,
                                        null,
                                        isBusy = !fromCompanion && oldValue.isBusy,
                                        resultEnvelope = target,
                                    ),
                                ))
                        },
                        onFailure = { failure ->
                            if (fromCompanion) {
                                companionServer.stop()
                            }

                            val message = failure.message?.takeIf { !it.isBlank() }
                                ?: "Failed to save source"

                            var oldValue: SourceInputUiState
                            do {
                                // A null or blank failure message falls back to the generic text,
                                // and the result target is cleared.
                                oldValue = _uiState.value
                            } while (!_uiState.compareAndSet(
                                    oldValue,
                                    oldValue.copy(
                                        normalizedResult.normalizedUrl,
                                        message,
                                        null,
                                        isBusy = !fromCompanion && oldValue.isBusy,
                                        resultEnvelope = null,
                                    ),
                                ))

                            if (reportErrors) {
                                events.trySend(ErrorMessageEvent(message))
                            }
                        },
                    )
            }
        }
    }

    fun setPreferredGridColumns(value: Int?) {
        // Null stays null; other values clamp to 1..4, so 0 becomes 1 and 7 becomes 4.
        val normalized = value?.let { it.coerceIn(1, DeviceUiProfile.MAX_GRID_COLUMNS) }

        var oldValue: SourceInputUiState
        do {
            oldValue = _uiState.value
        } while (!_uiState.compareAndSet(oldValue, oldValue.copy(preferredGridColumns = normalized)))

        // Launched after the state already holds the clamped value.
        scope.launch { sources.setPreferredGridColumns(normalized) }
    }

}

/**
 * The Sources screen state. isBusy is true while the companion dialog is shown; resultEnvelope
 * holds the request that MainScreen consumes once (browse, play or resolve).
 */
data class SourceInputUiState(
    val url: String,
    val error: String?,
    val infoMessage: String?,
    val savedSources: List<SavedSource>,
    val categoryFilter: String?,
    val preferredGridColumns: Int?,
    val isBusy: Boolean,
    val serverState: CompanionServerState,
    val resultEnvelope: SourceRequest?,
) {
    /** The filter chips: "Pinned" when a source is pinned, then each category in use. */
    fun categories(): List<String> = buildList {
        if (savedSources.any { it.isPinned }) add("Pinned")
        addAll(savedSources.map { it.category }.distinctBy { it.lowercase() })
    }
}

/** One-off message for a snackbar. */
data class ErrorMessageEvent(val message: String)

/** What a submit or a selected source opens. */
sealed interface SourceRequest

/** A direct stream, played as a one-item queue. */
data class DirectMediaTarget(val url: String, val title: String, val source: SavedSource) : SourceRequest

/** A video page, resolved to its stream first. */
data class VideoDetailTarget(val url: String, val title: String, val source: SavedSource) : SourceRequest

/** A listing, browsed. */
data class SourceListingTarget(val source: SavedSource) : SourceRequest
