/*
 * Hosts the app's screens: onCreate builds the AppContainer, the source view model and the
 * playback controller, then hands itself to MainScreen, which reads the Compose-backed fields
 * below to pick a destination. Shared text comes in through handleIntent and is saved as a source,
 * and prepareSource gives each chosen source one VideoListViewModel, reused across sources.
 * Playing a queue writes straight into the playback engine's player and caches, bumps the
 * controller's combined state under its lock, then sets playbackState so currentDestination
 * returns the player. onStart and onStop pair the picture-in-picture receiver, and onDestroy stops
 * jobs, channels, the server and the player, guarded by isInitialized checks and the container's
 * isClosed flag.
 */
package com.tornemex.videostreamer

import android.Manifest
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.media3.cast.CastPlayer
import com.tornemex.videostreamer.domain.model.DeviceUiProfile
import com.tornemex.videostreamer.domain.model.PlayableVideo
import com.tornemex.videostreamer.domain.model.PlaybackSnapshot
import com.tornemex.videostreamer.domain.model.SavedSource
import com.tornemex.videostreamer.domain.model.StreamFormat
import com.tornemex.videostreamer.domain.model.VideoItem
import com.tornemex.videostreamer.domain.model.VideoStreamResult
import com.tornemex.videostreamer.player.PlaybackService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.AppContainer
import unnamed.BrowseState
import unnamed.BrowseUiState
import unnamed.Destination
import unnamed.ErrorMessageEvent
import unnamed.PipActionReceiver
import unnamed.PlaybackController
import unnamed.PlaybackEngine
import unnamed.PlaybackState
import unnamed.SourceInputViewModel
import unnamed.VideoLoadJob
import unnamed.VideoListViewModel
import java.util.Locale

/**
 * Fields delegated to mutableStateOf trigger recomposition of MainScreen when written; the plain
 * fields do not.
 */
class MainActivity : ComponentActivity() {
    /**
     * Set in onCreate; onDestroy checks isInitialized before using it, since reading a lateinit
     * field before assignment throws.
     */
    lateinit var appContainer: AppContainer
    lateinit var sourceViewModel: SourceInputViewModel
    lateinit var playerViewModel: PlaybackController
    var sourceJob: Job? = null
    var lastTimestamp: Long = 0L
    /**
     * Holds the one in-flight video resolution; startPlaybackAt cancels the previous job before
     * launching, and pausePlayback and onDestroy cancel it too.
     */
    var loadJob: Job? = null
    /**
     * onUserLeaveHint returns early while this is null, so picture-in-picture can only start once
     * a profile is set.
     */
    var deviceProfile: DeviceUiProfile? = null
    /**
     * Keeps registration and unregistration paired across onStart, onStop and onDestroy, so the
     * receiver is never registered twice or unregistered when absent.
     */
    var receiverRegistered: Boolean = false
    /**
     * Limits the notification permission prompt to once per activity instance, even when the user
     * declines.
     */
    var notificationPermissionRequested = false
    /**
     * Compose state, so the UI sees when a browser first appears or is dropped in onDestroy;
     * prepareSource reuses it rather than replacing it.
     */
    var browseViewModel: VideoListViewModel? by mutableStateOf<VideoListViewModel?>(null)
    /**
     * Main.immediate runs launched code at once when already on the main thread; SupervisorJob
     * keeps one failed child from cancelling the others. Cancelled in onDestroy.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Mirrors the system picture-in-picture mode; the playback controller reads it through the
     * lambda passed in onCreate.
     */
    var isInPictureInPicture by mutableStateOf(false)
    /**
     * VideoPlaying while a queue is open in the player, Idle otherwise; it drives
     * currentDestination and gates pausing and picture-in-picture.
     */
    var playbackState: PlaybackState by mutableStateOf<PlaybackState>(PlaybackState.Idle)
    /**
     * True only while a startPlaybackAt job runs; its finally block clears it on success, failure
     * or cancellation.
     */
    var sourceLoading by mutableStateOf(false)
    var statusMessage: String? by mutableStateOf<String?>(null)
    /**
     * Sources or Browse(source): the screen shown when nothing plays or loads. Compose state, so
     * MainScreen switches when it changes.
     */
    var screen: Destination by mutableStateOf<Destination>(Destination.Sources)
    /**
     * Registered when the activity is constructed, before it starts, as result launchers require;
     * the result is ignored and playback goes on either way.
     */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { }
    /**
     * The callbacks seek back 10 000 ms, toggle play/pause and seek forward 10 000 ms; they read
     * playerViewModel only when invoked, after onCreate has set it.
     */
    val pipActionReceiver = PipActionReceiver(
        { playerViewModel.seekBy(-10_000L) },
        { playerViewModel.togglePlayPause() },
        { playerViewModel.seekBy(10_000L) }
    )

    /**
     * Returns the browser for a source: the existing one unchanged when it already shows the same
     * normalized URL and extractor with results, the existing one reset and reloaded for any other
     * source, or a new one when none exists yet.
     */
    fun prepareSource(source: SavedSource): VideoListViewModel {
        val current = browseViewModel
        if (current != null) {
            val state = current._state
            val activeSource = state.value.activeSource
            // Reuse the browser as is when it already shows this source.
            if (activeSource.normalizedUrl == source.normalizedUrl && activeSource.extractorId == source.extractorId && current.workingState.hasResults) {
                // Clears a pending or failed stream resolution left from a tapped video, so going
                // back to the list shows neither a spinner nor that error.
                if (state.value.resolvingVideoId != null || state.value.streamResolutionError != null) {
                    current.resolveJob?.cancel()
                    state.update { old -> old.copy(resolvingVideoId = null, streamResolutionError = null) }
                }
                // A leftover search query or error message is passed to stop() before the browser
                // is reused.
                if (state.value.searchQuery.isNotEmpty() || state.value.errorMessage != null) {
                    current.stop()
                }
                return current
            }
            // For a different source the browser is reset in place: running jobs stop, requestId
            // grows by one, the list, page and working state empty out, and the UI state starts
            // fresh for the new source but keeps the chosen grid column count.
            current.cancelJobs()
            current.requestId += 1L
            current.visibleVideos = emptyList()
            current.pageResult = null
            current.workingState = BrowseState(title = source.title)
            state.value = BrowseUiState(source, source.title, state.value.preferredGridColumns)
            current.reload()
            return current
        }
        // First use: the browser gets the stream resolver, the saved grid column count, and a
        // callback that writes column changes back to the source view model.
        val repository = appContainer.streamResolver
        val preferredGridColumns = sourceViewModel.uiState.value.preferredGridColumns
        val browser = VideoListViewModel(repository, source, preferredGridColumns, sourceViewModel::setPreferredGridColumns)
        browseViewModel = browser
        return browser
    }

    /**
     * Order matters: the container must exist before the view models, and sourceViewModel must be
     * set before handleIntent reads it for a share that launched the activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = AppContainer(this)
        appContainer = container
        sourceViewModel = SourceInputViewModel(container.sourceRepository, container.companionServer)
        // The controller reports autoplay switches through this callback; the activity ignores
        // them.
        playerViewModel = PlaybackController(appContainer.playbackEngine) { isInPictureInPicture }
        handleIntent(intent)
        setContent {
            MainScreen(this)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return this newest intent instead of the one the activity was
        // started with.
        setIntent(intent)
        handleIntent(intent)
    }

    fun handleIntent(intent: Intent?) {
        if (intent == null) return
        // Drops MIME parameters, so "text/plain; charset=utf-8" becomes "text/plain" before the
        // comparison.
        val intentType = intent.type?.substringBefore(';')?.trim()
        val action = intent.action
        if (action == Intent.ACTION_SEND && intentType != null && intentType.equals("text/plain", ignoreCase = true)) {
            val sharedText = intent.getStringExtra(Intent.EXTRA_TEXT)
            val sharedSubject = intent.getStringExtra(Intent.EXTRA_SUBJECT)
            // Clearing the action and extras consumes the share, so a later handleIntent on the
            // same intent object, such as the one from onCreate after recreation, finds nothing to
            // save.
            intent.action = null
            intent.removeExtra(Intent.EXTRA_TEXT)
            intent.removeExtra(Intent.EXTRA_SUBJECT)
            val viewModel = sourceViewModel
            val rawInput = sharedText?.trim().orEmpty()
            // Blank or missing text sets the error in the UI state and also sends it as a one-off
            // event; nothing is saved.
            if (rawInput.isEmpty()) {
                viewModel._uiState.update { it.copy(error = "Shared content did not contain a URL", infoMessage = null) }
                viewModel.events.trySend(ErrorMessageEvent("Shared content did not contain a URL"))
                return
            }
            // Saving runs on the source view model's own scope, not on this activity's scope.
            viewModel.scope.launch { viewModel.saveSource(url = rawInput, title = sharedSubject, fromCompanion = false, reportErrors = true) }
        }
    }

    /**
     * Loads the queue into the engine and opens the player; an empty queue clears the engine's
     * lists, caches and player instead, but the player screen still opens and playbackState still
     * becomes VideoPlaying.
     */
    fun playQueue(queue: List<PlayableVideo>, startIndex: Int, source: SavedSource?, profile: DeviceUiProfile) {
        statusMessage = null
        val controller = playerViewModel
        val engine = controller.engine
        // A released engine is left untouched; only the controller state and playbackState change
        // below.
        if (!engine.released) {
            if (queue.isEmpty()) {
                engine.progressJob?.cancel()
                engine.progressJob = null
                engine.playlist = emptyList()
                engine.mediaItems.clear()
                engine.mediaUrls.clear()
                engine.requestHeaders.clear()
                engine.currentIndex = 0
                val headerStore = engine.mediaRequestCache
                headerStore.hostHeaders.clear()
                headerStore.urlHeaders.clear()
                headerStore.activeHeaders = emptyMap()
                headerStore.activeUrl = null
                engine.player.stop()
                engine.player.clearMediaItems()
                // Reset the snapshot but keep the user's audio, cast and autoplay settings.
                engine.playbackState.update { snapshot ->
                    PlaybackSnapshot(
                        playbackSpeed = snapshot.playbackSpeed,
                        isMuted = snapshot.isMuted,
                        volumeBoostDb = snapshot.volumeBoostDb,
                        isCasting = snapshot.isCasting,
                        isCastAvailable = engine.castAvailable,
                        castDeviceName = snapshot.castDeviceName,
                        autoplayEnabled = snapshot.autoplayEnabled
                    )
                }
            } else {
                // startIndex is clamped into the queue: with 3 items, -1 becomes 0 and 7 becomes
                // 2.
                val index = startIndex.coerceIn(0, queue.size - 1)
                engine.playlist = queue
                engine.currentIndex = index
                // The header cache takes every item's headers and marks the start item's URL and
                // headers as active.
                engine.mediaRequestCache.registerQueue(queue)
                engine.mediaRequestCache.setActive(queue[index].streamUrl, queue[index].headers)
                // These three lists stay index-aligned with playlist: item i's media item, URL and
                // headers sit at position i.
                engine.mediaItems = ArrayList(queue.map { video -> PlaybackEngine.buildMediaItem(video, video.streamUrl, video.mimeType) })
                engine.mediaUrls = ArrayList(queue.map { it.streamUrl })
                engine.requestHeaders = ArrayList(queue.map { it.headers })
                // With autoplay off the player pauses at the end of each item instead of moving
                // on.
                engine.exoPlayer.pauseAtEndOfMediaItems = !engine.playbackState.value.autoplayEnabled
                // Starts at the chosen item at position 0 ms; playWhenReady begins playback once
                // preparation finishes.
                engine.player.setMediaItems(engine.mediaItems, index, 0L)
                engine.player.prepare()
                engine.player.playWhenReady = true
                val video = queue[index]
                // The snapshot shows the new item at once, marked buffering with quality back to
                // auto; skip flags accept either the player's own list or the queue bounds, so at
                // index 0 of 3, next is allowed while previous depends on the player alone.
                engine.playbackState.update { snapshot ->
                    snapshot.copy(
                        mediaId = video.id,
                        title = video.title,
                        isBuffering = true,
                        currentPositionMs = 0L,
                        bufferedPositionMs = 0L,
                        durationMs = video.durationMs.coerceAtLeast(0L),
                        selectedQualityId = "auto",
                        videoQualities = emptyList(),
                        errorMessage = null,
                        canSkipNext = engine.player.hasNextMediaItem() || index < queue.size - 1,
                        canSkipPrevious = engine.player.hasPreviousMediaItem() || index > 0
                    )
                }
            }
        }
        // Update screenState and the combined UI state under one lock so readers never see them
        // out of step. Bumping version marks a new playback session.
        synchronized(controller.lock) {
            val snapshot = controller.engine.stateReader.value
            val screenState = controller.state
            val updated = screenState.copy(
                isPlayerOpen = true,
                isVolumePanelOpen = false,
                isSettingsOpen = false,
                error = null,
                version = screenState.version + 1L,
                feedback = null
            )
            controller.state = updated
            controller.stateFlow.value = PlaybackController.buildUiState(snapshot, updated)
        }
        // Switching to VideoPlaying is what makes currentDestination return the player.
        playbackState = PlaybackState.VideoPlaying(queue = queue, startIndex = startIndex, source = source)
        // On Android 13 and later, non-TV devices are asked once for the notification permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !profile.isTv && !notificationPermissionRequested && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            notificationPermissionRequested = true
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
        val playbackEngine = appContainer.playbackEngine
        // The service starts only while the engine is not released; runCatching swallows any
        // exception thrown by startService.
        if ((if (!playbackEngine.released) playbackEngine.player else null) != null) {
            runCatching { startService(Intent(this, PlaybackService::class.java)) }
        }
    }

    /**
     * Moves one item along the current queue, forward for a positive direction and back otherwise.
     */
    fun skipToAdjacent(direction: Int, profile: DeviceUiProfile) {
        val current = playbackState as? PlaybackState.VideoPlaying ?: return
        val queue = current.queue
        statusMessage = null
        // The current item is found by matching the snapshot's mediaId against the queue, falling
        // back to startIndex; with mediaId at index 2 and direction -1, nextIndex is 1.
        val currentIndex = playerViewModel.readOnlyState.value.snapshot.mediaId.let { id -> queue.indexOfFirst { it.id == id }.takeIf { it >= 0 } } ?: current.startIndex
        val nextIndex = currentIndex + direction
        // A target outside the queue means no move, so forward on the last item does nothing.
        if (nextIndex < 0 || nextIndex >= queue.size) return
        val nextVideo = queue[nextIndex]
        // An item whose stream URL still equals its page URL and has no variants is unresolved, so
        // it goes through startPlaybackAt to be resolved first.
        val needsResolution = nextVideo.streamUrl == nextVideo.pageUrl && nextVideo.variants.isEmpty()
        if (needsResolution) {
            startPlaybackAt(current, nextIndex, profile)
            return
        }
        val controller = playerViewModel
        // Resolved items are already in the player's list, so moving is a plain seek; the
        // controller state then gets a new version with settings and error cleared.
        if (direction > 0) {
            val engine = controller.engine
            if (!engine.released && engine.player.hasNextMediaItem()) {
                engine.player.seekToNextMediaItem()
            }
            synchronized(controller.lock) {
                val snapshot = controller.engine.stateReader.value
                val screenState = controller.state
                val updated = screenState.copy(isSettingsOpen = false, error = null, version = screenState.version + 1L)
                controller.state = updated
                controller.stateFlow.value = PlaybackController.buildUiState(snapshot, updated)
            }
            return
        }
        // Any direction that is not positive, including 0, reaches this branch and seeks to the
        // previous item.
        val engine = controller.engine
        if (!engine.released && engine.player.hasPreviousMediaItem()) {
            engine.player.seekToPreviousMediaItem()
        }
        synchronized(controller.lock) {
            val snapshot = controller.engine.stateReader.value
            val screenState = controller.state
            val updated = screenState.copy(isSettingsOpen = false, error = null, version = screenState.version + 1L)
            controller.state = updated
            controller.stateFlow.value = PlaybackController.buildUiState(snapshot, updated)
        }
    }

    /**
     * Replaces any running load with a new one on the activity scope; while it runs, sourceLoading
     * shows the loading screen and statusMessage names the title.
     */
    fun startPlaybackAt(current: PlaybackState.VideoPlaying, startIndex: Int, profile: DeviceUiProfile) {
        val title = current.queue[startIndex].title
        loadJob?.cancel()
        loadJob = scope.launch {
            sourceLoading = true
            statusMessage = "Preparing $title"
            try {
                // Resolves the item and plays the queue while it is still the playback state.
                VideoLoadJob(this@MainActivity, current, startIndex, profile, title).run()
            } catch (cancelled: CancellationException) {
                // Cancellation is rethrown so the coroutine ends as cancelled instead of showing
                // an error message.
                throw cancelled
            } catch (error: Exception) {
                // Any other failure becomes the status message, with a fallback naming the title
                // when the exception has no message.
                statusMessage = error.message ?: "Unable to load $title"
            } finally {
                sourceLoading = false
            }
        }
    }

    /** Loading while a video is resolved, the player while a queue plays, else [screen]. */
    fun currentDestination(): Destination = when {
        sourceLoading -> Destination.Loading
        playbackState is PlaybackState.VideoPlaying -> Destination.Player
        else -> screen
    }

    /** Back from the player: the load and the video stop, and the screen below shows again. */
    fun leavePlayer() {
        pausePlayback()
        playbackState = PlaybackState.Idle
    }

    /**
     * Pauses only when a queue is open and the engine is not released; the pending load is
     * cancelled and the status message cleared in every case.
     */
    fun pausePlayback() {
        if (playbackState is PlaybackState.VideoPlaying) {
            val playback = appContainer.playbackEngine
            if (!playback.released) {
                playback.player.pause()
            }
        }
        loadJob?.cancel()
        statusMessage = null
    }

    override fun onStart() {
        super.onStart()
        // The receiver is registered as not exported, so only broadcasts from this app reach it,
        // and only for the three player actions below.
        if (!receiverRegistered) {
            val filter = IntentFilter().apply {
                addAction("com.tornemex.videostreamer.player.PIP_REWIND_10S")
                addAction("com.tornemex.videostreamer.player.PIP_PLAY_PAUSE")
                addAction("com.tornemex.videostreamer.player.PIP_FORWARD_10S")
            }
            ContextCompat.registerReceiver(this, pipActionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
            receiverRegistered = true
        }
    }

    override fun onStop() {
        super.onStop()
        if (receiverRegistered) {
            // runCatching ignores failures from unregistering; the flag is cleared either way.
            runCatching { unregisterReceiver(pipActionReceiver) }
            receiverRegistered = false
        }
        // The companion server stops and its dialog closes when the app leaves the screen.
        sourceViewModel.closeCompanionDialog()
    }

    /**
     * Tears down in order: the receiver, the activity's jobs and scope, the browser, the source
     * view model, the controller, then the shared container.
     */
    override fun onDestroy() {
        if (receiverRegistered) {
            runCatching { unregisterReceiver(pipActionReceiver) }
            receiverRegistered = false
        }
        sourceJob?.cancel()
        loadJob?.cancel()
        scope.cancel()
        val browser = browseViewModel
        if (browser != null) {
            browser.cancelJobs()
            browser._events.close()
            browser.resolveJob?.cancel()
        }
        browseViewModel = null
        if (::sourceViewModel.isInitialized) {
            val viewModel = sourceViewModel
            viewModel.companionServer.stop()
            viewModel.events.close()
            viewModel.job.cancel()
        }
        if (::playerViewModel.isInitialized) {
            val controller = playerViewModel
            controller.job.cancel()
            controller.updateJob.cancel()
        }
        // Setting isClosed first makes this block run at most once per container.
        if (::appContainer.isInitialized && !appContainer.isClosed) {
            val container = appContainer
            container.isClosed = true
            PlaybackService.playerSupplier = null
            container.companionServer.stop()
            val engine = container.playbackEngine
            if (!engine.released) {
                // Set the released flag first, so code that checks released stops using the
                // player while teardown runs.
                engine.released = true
                engine.progressJob?.cancel()
                engine.progressJob = null
                engine.job.cancel()
                // Listener removal is wrapped so a failure there does not stop the rest of
                // teardown.
                runCatching {
                    engine.player.removeListener(engine.activeListener)
                    engine.exoPlayer.removeListener(engine.playerListener)
                    (engine.player as? CastPlayer)?.setSessionAvailabilityListener(null)
                }
                val prefetchKeys = engine.prefetchKeys
                // Lock the prefetch set so nothing is added while it is cleared.
                synchronized(prefetchKeys) {
                    prefetchKeys.clear()
                }
                runCatching {
                    engine.player.release()
                    val player = engine.player
                    val localPlayer = engine.exoPlayer
                    // A cast player releases the local player it wraps; any other player leaves it to
                    // be released here.
                    if (player !== localPlayer && player !is CastPlayer) {
                        localPlayer.release()
                    }
                }
                // The header cache is emptied the same way as for an empty queue in playQueue.
                val headerStore = engine.mediaRequestCache
                headerStore.hostHeaders.clear()
                headerStore.urlHeaders.clear()
                headerStore.activeHeaders = emptyMap()
                headerStore.activeUrl = null
            }
            // The container scope is cancelled last, after the server and engine have been
            // stopped.
            container.scope.cancel()
        }
        super.onDestroy()
    }

    /**
     * Enters picture-in-picture by hand when the user leaves during active playback, only below
     * Android 12, on non-TV devices with the feature, and while the activity is not finishing or
     * destroyed; runCatching absorbs a refused entry.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        val profile = deviceProfile ?: return
        val pipController = appContainer.pipController
        val isVideoPlaying = playbackState is PlaybackState.VideoPlaying
        val isControllerPlaying = appContainer.playbackEngine.stateReader.value.isPlaying
        val sdkInt = Build.VERSION.SDK_INT
        val supportsPip = !profile.isTv && packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
        if (supportsPip && isVideoPlaying && isControllerPlaying && sdkInt < Build.VERSION_CODES.S && !isFinishing && !isDestroyed) {
            runCatching {
                enterPictureInPictureMode(
                    pipController.buildParams(this, isControllerPlaying, false, sdkInt)
                )
            }
        }
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Stored in Compose state so the UI and the controller's lambda both see the new mode.
        isInPictureInPicture = isInPictureInPictureMode
    }

    companion object {
        @JvmStatic
        fun inferMimeType(url: String): String? {
            val value = url.substringBefore('#').substringBefore('?').lowercase(Locale.ROOT)
            return when {
                value.endsWith(".m3u8") -> StreamFormat.HLS.toMimeType()
                value.endsWith(".mpd") -> StreamFormat.DASH.toMimeType()
                value.endsWith(".mp4") -> StreamFormat.MP4.toMimeType()
                value.endsWith(".webm") -> StreamFormat.WEBM.toMimeType()
                else -> null
            }
        }

        @JvmStatic
        fun toPlayableVideo(item: VideoItem, result: VideoStreamResult): PlayableVideo {
            // The primary stream is the one whose URL equals primaryStreamUrl, else the first
            // stream, else null when there are none.
            val primary = result.streams.firstOrNull { it.url == result.primaryStreamUrl } ?: result.streams.firstOrNull()
            // Stream headers are added after the result's headers, so on a duplicate key the
            // stream's value wins.
            val headers = buildMap {
                putAll(result.headers)
                primary?.headers?.let { putAll(it) }
            }
            // A known stream format gives the MIME type; UNKNOWN or no primary stream falls back
            // to the URL's extension.
            val mimeType = primary?.format?.takeIf { it != StreamFormat.UNKNOWN }?.toMimeType() ?: inferMimeType(result.primaryStreamUrl)
            // Seconds come from the result, else the item, else 0, with negatives raised to 0; 90
            // s gives 90 000 ms below.
            val duration = (result.durationSeconds ?: item.durationSeconds ?: 0L).coerceAtLeast(0L)
            return PlayableVideo(
                id = item.id,
                title = result.title.ifBlank { item.title },
                pageUrl = result.pageUrl.ifBlank { item.pageUrl },
                streamUrl = result.primaryStreamUrl,
                thumbnailUrl = result.thumbnailUrl ?: item.thumbnailUrl,
                durationMs = duration * 1000L,
                mimeType = mimeType,
                headers = headers,
                variants = result.streams
            )
        }
    }
}
