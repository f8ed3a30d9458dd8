package com.tornemex.videostreamer

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import com.tornemex.videostreamer.domain.model.DeviceUiProfile
import com.tornemex.videostreamer.domain.model.HeightClass
import com.tornemex.videostreamer.domain.model.PlayableVideo
import com.tornemex.videostreamer.domain.model.UiPlatformMode
import com.tornemex.videostreamer.domain.model.WidthClass
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import unnamed.AppTheme
import unnamed.BrowseScreen
import unnamed.Destination
import unnamed.DirectMediaTarget
import unnamed.LoadingScreen
import unnamed.PlaybackEngine
import unnamed.PlaybackState
import unnamed.PlayerScreen
import unnamed.SourceListingTarget
import unnamed.SourceScreen
import unnamed.VideoDetailTarget

/**
 * The activity's whole UI: the device profile, the collected states and the effects that act on
 * them, then the theme and the screen of the current destination.
 */
@Composable
fun MainScreen(activity: MainActivity) {
    val profile = deviceUiProfile(LocalContext.current, LocalConfiguration.current, activity.isInPictureInPicture)
    // Stored on the activity for the callbacks that run outside composition (PiP on leave).
    activity.deviceProfile = profile
    val sourceViewModel = activity.sourceViewModel
    val sourceState by sourceViewModel.uiState.collectAsState()
    val playerState by activity.playerViewModel.readOnlyState.collectAsState()
    val autoplayEnabled by activity.appContainer.sourceRepository.autoplayEnabled.collectAsState()
    // The saved autoplay choice drives the engine's pause-at-end setting and pre-buffering.
    LaunchedEffect(autoplayEnabled) { activity.appContainer.playbackEngine.setAutoplay(autoplayEnabled) }
    // A submitted source's result is taken once: browse it, play it, or resolve it first.
    LaunchedEffect(sourceState.resultEnvelope, profile) {
        val request = sourceState.resultEnvelope ?: return@LaunchedEffect
        sourceViewModel._uiState.update { it.copy(resultEnvelope = null) }
        when (request) {
            is SourceListingTarget -> {
                activity.pausePlayback()
                activity.sourceLoading = false
                activity.playbackState = PlaybackState.Idle
                activity.prepareSource(request.source)
                activity.screen = Destination.Browse(request.source)
            }
            is DirectMediaTarget -> {
                activity.loadJob?.cancel()
                activity.sourceLoading = false
                val video = PlayableVideo(id = request.url, title = request.title, pageUrl = request.url, streamUrl = request.url, mimeType = MainActivity.inferMimeType(request.url))
                activity.playQueue(listOf(video), 0, null, profile)
            }
            is VideoDetailTarget -> {
                // The page is played once its stream is resolved; the Loading screen shows meanwhile.
                val page = PlayableVideo(id = request.url, title = request.title, pageUrl = request.url, streamUrl = request.url)
                val entry = PlaybackState.VideoPlaying(queue = listOf(page), startIndex = 0, source = null)
                activity.playbackState = entry
                activity.startPlaybackAt(entry, 0, profile)
            }
        }
    }
    // A video picked in Browse arrives as a resolved queue from the browse view model.
    val browseViewModel = activity.browseViewModel
    LaunchedEffect(browseViewModel, profile) {
        browseViewModel ?: return@LaunchedEffect
        browseViewModel.events.collect { event ->
            activity.playQueue(event.outcome.videos, event.outcome.focusIndex, event.source, profile)
        }
    }
    // Keeps the picture-in-picture params current on phones, so leaving the app while a video
    // plays enters PiP with the right play/pause action.
    val playing = playerState.snapshot.isPlaying
    val onPlayer = activity.playbackState is PlaybackState.VideoPlaying
    LaunchedEffect(playing, onPlayer, profile) {
        if (!profile.isTv && activity.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) && !activity.isFinishing && !activity.isDestroyed) {
            runCatching {
                activity.setPictureInPictureParams(activity.appContainer.pipController.buildParams(activity, playing, onPlayer && playing, Build.VERSION.SDK_INT))
            }
        }
    }
    // A session is one played queue (playQueue sets a new one): the handled ids start empty with each.
    val session = activity.playbackState as? PlaybackState.VideoPlaying
    val snapshot = playerState.snapshot
    // The player went on by itself (autoplay at a video's end, a seek) to a video known by its
    // page only: it is resolved and played as "Next" does, once per session.
    val handledIds = remember(session) { mutableSetOf<String>() }
    LaunchedEffect(snapshot.mediaId, session) {
        val video = session?.queue?.firstOrNull { it.id == snapshot.mediaId } ?: return@LaunchedEffect
        if (!PlaybackEngine.canPlay(video) && handledIds.add(video.id)) {
            // Stopped, the player drops the page it can't play, and prepares the resolved queue afresh.
            activity.appContainer.playbackEngine.player.stop()
            activity.startPlaybackAt(session, session.queue.indexOf(video), profile)
        }
    }
    // With autoplay on, a video that stops on an error goes on to the next one. Not playing, the
    // error may come while these keys stay (a stream that fails to load): it is awaited. Once per
    // video and session.
    val skippedOnErrorIds = remember(session) { mutableSetOf<String>() }
    LaunchedEffect(session, snapshot.mediaId, snapshot.isPlaying, snapshot.autoplayEnabled) {
        val video = session?.queue?.firstOrNull { it.id == snapshot.mediaId } ?: return@LaunchedEffect
        if (!snapshot.autoplayEnabled || snapshot.isPlaying || !PlaybackEngine.canPlay(video)) return@LaunchedEffect
        activity.playerViewModel.readOnlyState.first { it.snapshot.errorMessage != null }
        if (skippedOnErrorIds.add(video.id)) activity.skipToAdjacent(1, profile)
    }
    AppTheme(profile.isTv) {
        when (val destination = activity.currentDestination()) {
            Destination.Sources -> SourceScreen(
                state = sourceState,
                profile = profile,
                onUrlInputChange = sourceViewModel::onUrlInputChange,
                onClearUrl = sourceViewModel::clearUrlInput,
                onAppendQuickToken = sourceViewModel::appendQuickToken,
                onSubmit = sourceViewModel::submit,
                onClipboardPaste = sourceViewModel::onClipboardPaste,
                onSelectSavedSource = sourceViewModel::selectSavedSource,
                onTogglePin = sourceViewModel::togglePin,
                onRemoveSource = sourceViewModel::removeSource,
                onRestoreDefaults = sourceViewModel::restoreDefaults,
                onOpenCompanion = sourceViewModel::openCompanionDialog,
                onRetryCompanion = sourceViewModel::retryCompanionServer,
                onCloseCompanion = sourceViewModel::closeCompanionDialog,
                onSelectCategoryFilter = sourceViewModel::selectCategoryFilter,
                onSelectGridColumns = sourceViewModel::setPreferredGridColumns,
            )
            is Destination.Browse -> {
                val viewModel = activity.browseViewModel ?: activity.prepareSource(destination.source)
                val browseState by viewModel.uiState.collectAsState()
                // Back and "switch source" both return to the Sources screen; the browser is kept
                // so reopening the same source shows its listing at once.
                BackHandler { activity.screen = Destination.Sources }
                BrowseScreen(
                    state = browseState,
                    profile = profile,
                    onSearchQueryChange = viewModel::onSearchQueryChange,
                    onSearchSubmit = viewModel::onSearchSubmit,
                    onClearSearch = viewModel::onClearSearch,
                    onRefresh = viewModel::onRefresh,
                    onLoadNextPage = viewModel::onLoadNextPage,
                    onVideoSelected = viewModel::onVideoSelected,
                    onSwitchSource = { activity.screen = Destination.Sources },
                    onRetry = viewModel::onRetry,
                    onDismissStreamError = viewModel::dismissStreamResolutionError,
                    onSelectCategory = viewModel::onSelectCategory,
                    onSelectGridColumns = viewModel::setPreferredGridColumns,
                )
            }
            Destination.Loading -> LoadingScreen(statusMessage = activity.statusMessage)
            Destination.Player -> {
                val engine = activity.appContainer.playbackEngine
                PlayerScreen(
                    controller = activity.playerViewModel,
                    player = if (engine.released) null else engine.player,
                    profile = profile,
                    onBack = activity::leavePlayer,
                    onPrevious = { activity.skipToAdjacent(-1, profile) },
                    onNext = { activity.skipToAdjacent(1, profile) },
                    statusText = activity.statusMessage,
                )
            }
        }
    }
}

/**
 * TV when the UI mode says television or the leanback feature is present; the size classes come
 * from the window size in dp (compact below 600 wide / 480 high, medium below 840 / 900).
 */
private fun deviceUiProfile(context: Context, configuration: Configuration, isInPictureInPicture: Boolean): DeviceUiProfile {
    val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
    val television = uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION ||
        (configuration.uiMode and Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION
    val leanback = television || context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
    val width = configuration.screenWidthDp
    val height = configuration.screenHeightDp
    val widthClass = if (width >= 840) WidthClass.EXPANDED else if (width >= 600) WidthClass.MEDIUM else WidthClass.COMPACT
    val heightClass = if (height >= 900) HeightClass.EXPANDED else if (height >= 480) HeightClass.MEDIUM else HeightClass.COMPACT
    val landscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE || width > height
    return DeviceUiProfile(
        platformMode = if (leanback) UiPlatformMode.TV_LEANBACK else UiPlatformMode.TOUCH_MOBILE,
        widthClass = widthClass,
        heightClass = heightClass,
        isLandscape = landscape,
        isInPictureInPicture = isInPictureInPicture,
    )
}
