/*
 * Wraps a local ExoPlayer, behind a CastPlayer when one can be built, and publishes playback state
 * as a StateFlow of PlaybackSnapshot. The constructor builds an OkHttp client with
 * MediaRequestCache as an interceptor and feeds it to the ExoPlayer data source. The init blocks
 * pick the active player, attach one listener and bind the cast session. Controls such as seek,
 * mute, toggle, autoplay and item replacement return early once released is set, act on the active
 * player, then copy the result into playbackState. Property initializers and init blocks run in
 * declaration order, so playbackState must follow the first init and the second init must follow
 * playerListener.
 */
package unnamed

import android.content.Context
import android.net.Uri

import androidx.media3.cast.Cast
import androidx.media3.cast.CastPlayer
import androidx.media3.cast.SessionAvailabilityListener
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.extractor.DefaultExtractorsFactory

import com.tornemex.videostreamer.domain.model.PlayableVideo
import com.tornemex.videostreamer.domain.model.PlaybackSnapshot
import com.tornemex.videostreamer.domain.model.StreamQualityOption
import com.tornemex.videostreamer.domain.model.VideoQualityOption

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

import java.util.Collections
import java.util.Locale

@UnstableApi
class PlaybackEngine(context: Context, baseClient: OkHttpClient) {
    @Volatile
    var released = false
    val positionUpdateIntervalMs: Short = 250
    val audioSessionTracker = AudioSessionTracker()
    /**
     * The application context is used, so the engine never holds an Activity.
     */
    val appContext: Context = context.applicationContext
    val job = SupervisorJob()
    /**
     * SupervisorJob keeps one failed prefetch coroutine from cancelling the others; Main.immediate
     * runs launched work at once when already on the main thread.
     */
    val scope = CoroutineScope(job + Dispatchers.Main.immediate)
    val mediaRequestCache = MediaRequestCache()
    /**
     * Both ExoPlayer's loads and prefetch requests pass through mediaRequestCache, because this
     * client carries it as an interceptor.
     */
    val httpClient: OkHttpClient = baseClient.newBuilder().addInterceptor(mediaRequestCache).build()
    /**
     * Holds URLs whose prefetch is running or has succeeded, so a URL is fetched once; a failed
     * URL is removed so a later call can retry it.
     */
    val prefetchKeys: MutableSet<String> = Collections.synchronizedSet(mutableSetOf<String>())

    val trackSelector = DefaultTrackSelector(
        appContext,
        AdaptiveTrackSelection.Factory(),
    )

    /**
     * Buffers at least 15 s and at most 60 s, starts after 1 s and resumes after a rebuffer at 2
     * s, and keeps 10 s behind the playhead from a keyframe. The true flag on the audio attributes
     * makes the player handle audio focus.
     */
    val exoPlayer: ExoPlayer =
        ExoPlayer.Builder(appContext)
            .setRenderersFactory(DefaultRenderersFactory(appContext).setEnableDecoderFallback(true))
            .setLoadControl(
                DefaultLoadControl.Builder()
                    .setBufferDurationsMs(15_000, 60_000, 1_000, 2_000)
                    .setBackBuffer(10_000, true)
                    .build()
            )
            .setMediaSourceFactory(
                DefaultMediaSourceFactory(
                    DefaultDataSource.Factory(appContext, OkHttpDataSource.Factory(httpClient)),
                    DefaultExtractorsFactory(),
                )
            )
            .setTrackSelector(trackSelector)
            .setSeekBackIncrementMs(10_000)
            .setSeekForwardIncrementMs(10_000)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                    .build(),
                true,
            ).setHandleAudioBecomingNoisy(true)
            .setWakeMode(C.WAKE_MODE_NETWORK)
            .build()
    val player: Player
    val castAvailable: Boolean

    init {
        // Falls back to the local player when no cast player can be created.
        val castPlayer: Player? = runCatching { buildCastPlayer(appContext, exoPlayer) }.getOrNull()

        player = castPlayer ?: exoPlayer
        castAvailable = castPlayer != null
    }

    /**
     * Reads castAvailable, which the init block above has already set because it is declared
     * earlier.
     */
    val playbackState = MutableStateFlow(
        PlaybackSnapshot(
            isCastAvailable = castAvailable
        )
    )

    val stateReader: StateFlow<PlaybackSnapshot> = playbackState.asStateFlow()

    /**
     * These lists run in parallel: index i of mediaItems, mediaUrls and requestHeaders belongs to
     * playlist[i], and currentIndex points into them.
     */
    var playlist: List<PlayableVideo> = emptyList()
    var mediaItems: MutableList<MediaItem> = mutableListOf()
    var mediaUrls: MutableList<String> = mutableListOf()
    var requestHeaders: MutableList<Map<String, String>> = mutableListOf()
    var currentIndex = 0
    var progressJob: Job? = null
    /** While set, PlaybackListener starts no progress job when playback starts. */
    var keepAlive = false
    var volume = 1f

    val trackOptions = mutableMapOf<String, TrackOption>()
    val variantOptions = mutableMapOf<String, StreamQualityOption>()
    val audioTracksById = mutableMapOf<String, AudioTrackSelection>()

    /**
     * The device name is looked up only while available is true; a lookup that throws gives a null
     * name.
     */
    fun updateCastState(available: Boolean) {
        val castDeviceName = if (available) {
            runCatching {
                Cast.getSingletonInstance(appContext).currentCastSession?.castDevice?.friendlyName
            }.getOrNull()
        } else null

        playbackState.update { oldVal ->
            oldVal.copy(
                isCasting = available, castDeviceName = castDeviceName

            )
        }
    }

    /**
     * Null when currentIndex is outside the playlist, including when the playlist is empty.
     */
    fun playlistItem(): PlayableVideo? = playlist.getOrNull(currentIndex)

    /**
     * The player's own flag once it plays that item; before that a queue item without a known
     * duration counts as live, as the player screen shows it.
     */
    fun isLive(index: Int): Boolean =
        if (index == player.currentMediaItemIndex && player.isCurrentMediaItemLive) true
        else (playlist.getOrNull(index)?.durationMs ?: 0L) <= 0L

    /**
     * Only http and https URLs are fetched. The call issues a full GET on the IO dispatcher, keeps
     * only whether it succeeded and closes the response through use. Success sets
     * isNextPrebuffered; failure frees the URL for another try.
     */
    fun prefetch(video: PlayableVideo) {
        if (released || !canPlay(video)) return
        val url = video.streamUrl.trim()
        if (!url.startsWith("http://", true) && !url.startsWith("https://", true)) return
        mediaRequestCache.registerQueue(listOf(video))
        // add returns false for a URL already present, so a duplicate call launches nothing.
        if (prefetchKeys.add(url)) {
            scope.launch {
                val prebuffered = withContext(Dispatchers.IO) {
                    runCatching {
                        httpClient.newCall(Request.Builder().url(url).build()).execute().use { it.isSuccessful }
                    }.getOrDefault(false)
                }
                if (prebuffered) {
                    playbackState.update { oldVal ->
                        oldVal.copy(
                            isNextPrebuffered = true
                        )
                    }
                } else {
                    prefetchKeys.remove(url)
                }
            }
        }
    }

    /**
     * Returns true as soon as a playable next item exists and its prefetch has been started; it
     * does not wait for the prefetch to finish.
     */
    fun autoplayNext(index: Int): Boolean {
        if (!playbackState.value.autoplayEnabled) return false
        val next = playlist.getOrNull(index + 1) ?: return false
        if (!canPlay(next)) return false
        prefetch(next)
        return true
    }

    /** One listener under both names: attached once, each player event is handled once. */
    val playerListener = PlaybackListener(this)
    val activeListener = playerListener

    /**
     * Rebuilds the quality menu from scratch, always beginning with "auto". With handled video
     * tracks at 1080 and 720 in one group, the menu becomes auto, track_720 "720p" and track_1080
     * "1080p", and trackOptions maps each id to its group and track indices.
     */
    fun updateQualities(tracks: Tracks) {
        trackOptions.clear()
        variantOptions.clear()
        val options = mutableListOf<VideoQualityOption>()
        options.add(
            VideoQualityOption(
                id = "auto", label = "Auto", heightPx = null
            )
        )

        // Groups the playable video tracks of each height, keeping only those of the first group seen for it.
        val heightGroups = mutableMapOf<Int, Pair<TrackGroup, MutableList<Int>>>()
        for (group in tracks.groups) {
            val trackGroup = group.mediaTrackGroup
            if (trackGroup.type != C.TRACK_TYPE_VIDEO) continue
            for (j in 0 until group.length) {
                // Tracks the device cannot decode, and formats without a positive height, are
                // skipped.
                if (group.getTrackSupport(j) != C.FORMAT_HANDLED) continue
                val height = trackGroup.getFormat(j).height
                if (height <= 0) continue
                val existing = heightGroups[height]
                if (existing == null) {
                    heightGroups[height] = trackGroup to mutableListOf(j)
                } else if (existing.first == trackGroup) {
                    existing.second.add(j)
                }
            }
        }

        val currentItem = playlistItem()
        // True when the URL loaded at currentIndex differs from the item's streamUrl, for example
        // after replaceMediaItem loaded a variant URL. The player's tracks then belong to that
        // variant, so they are not offered as heights.
        val isTransitioning =
            currentItem != null && currentIndex >= 0 && currentIndex < mediaUrls.size &&
                mediaUrls[currentIndex] != currentItem.streamUrl
        // Per-height track options are used only when the stream exposes more than one height;
        // otherwise the item's own variant list takes precedence.
        if (heightGroups.size > 1 && !isTransitioning) {
            heightGroups.entries.sortedBy { (key, _) -> key }.forEach { (height, info) ->
                val id = "track_$height"
                trackOptions[id] = TrackOption(height, info.first, info.second.toList())
                options.add(
                    VideoQualityOption(
                        id, label = "${height}p", heightPx = height
                    )
                )
            }
        } else if (currentItem != null && currentItem.variants.isNotEmpty()) {
            // Drops entries without a height that are the main stream itself or are labelled
            // "Auto…" in any case, because the "auto" option already covers them. sortedBy puts
            // null heights first.
            val rawVariants = currentItem.variants.filterNot {
                it.heightPx == null && (it.url == currentItem.streamUrl || it.label.startsWith(
                    "Auto",
                    true
                ))
            }.sortedBy { it.heightPx }

            // The first variant of each height is kept; variants without a height are kept once
            // per label.
            val distinctVariants = rawVariants.distinctBy {
                it.heightPx ?: it.label
            }

            distinctVariants.forEachIndexed { index, variant ->
                val heightKey = variant.heightPx ?: variant.label
                // The index keeps ids unique even when a label and a height render alike, e.g.
                // variant_0_480.
                val id = "variant_${index}_$heightKey"
                variantOptions[id] = variant
                options.add(
                    VideoQualityOption(
                        id, label = variant.label, heightPx = variant.heightPx, streamUrl = variant.url
                    )
                )
            }
        } else if (heightGroups.size == 1) {
            val (height, info) = heightGroups.entries.first()
            val id = "track_$height"
            trackOptions[id] = TrackOption(height, info.first, info.second.toList())
            options.add(
                VideoQualityOption(
                    id, label = "${height}p", heightPx = height
                )
            )
        }

        // Keeps the current selection if its id is still in the new list; otherwise it falls back
        // to "auto".
        playbackState.update { current ->
            val safeId = if (options.any { it.id == current.selectedQualityId })
                current.selectedQualityId else "auto"
            current.copy(
                videoQualities = options, selectedQualityId = safeId
            )
        }
    }

    /**
     * Removes video and audio overrides, size limits and the bitrate cap, so adaptive selection
     * may choose any track again.
     */
    fun resetTrackSelection() {
        trackSelector.setParameters(
            trackSelector.buildUponParameters()
                .clearOverridesOfType(C.TRACK_TYPE_VIDEO)
                .clearOverridesOfType(C.TRACK_TYPE_AUDIO)
                .clearVideoSizeConstraints()
                .setMaxVideoBitrate(Int.MAX_VALUE)
                .build()
        )
    }

    /**
     * Uses the player's duration when it is known and positive, otherwise the item's metadata
     * clamped at zero. For example, TIME_UNSET with durationMs -5 gives 0, and 0 means unknown to
     * the callers.
     */
    fun durationOf(video: PlayableVideo?): Long {
        val currentDur = player.duration
        if (currentDur != C.TIME_UNSET && currentDur > 0) return currentDur
        return video?.durationMs?.coerceAtLeast(0L) ?: 0L
    }

    fun seekBy(deltaMs: Long) {
        if (released) return
        // A negative position from the player falls back to the last published position before the
        // delta is added.
        val pos = (player.currentPosition.takeIf { it >= 0L }
            ?: playbackState.value.currentPositionMs) + deltaMs
        seekTo(pos)
    }

    fun seekTo(positionMs: Long) {
        if (released) return
        val dur = durationOf(playlistItem())
        // With a 60000 ms duration, 75000 becomes 60000 and -500 becomes 0; with duration 0 only
        // the lower bound applies.
        val target = if (dur > 0L) positionMs.coerceIn(0L, dur) else positionMs.coerceAtLeast(0L)
        player.seekTo(target)
        // Publishes the target at once instead of waiting for the next syncPosition.
        playbackState.update { oldVal ->
            oldVal.copy(
                currentPositionMs = target
            )
        }
    }

    fun setAutoplay(enabled: Boolean) {
        if (released) return
        // Without autoplay the player stops at the end of each item.
        exoPlayer.pauseAtEndOfMediaItems = !enabled
        // Must be updated before autoplayNext runs, because autoplayNext reads autoplayEnabled
        // from this state.
        playbackState.update { oldVal ->
            oldVal.copy(
                autoplayEnabled = enabled
            )
        }
        val hasNextPrepared = if (enabled) autoplayNext(currentIndex) else false

        // Turning autoplay off always clears the flag; turning it on keeps an earlier prebuffer or
        // sets it when a playable next item exists.
        playbackState.update { oldVal ->
            oldVal.copy(
                isNextPrebuffered = enabled && (oldVal.isNextPrebuffered || hasNextPrepared)
            )
        }
    }

    fun setMuted(muted: Boolean) {
        if (released) return
        if (muted) {
            // The volume is saved only on the first mute and only if it is above zero, so muting
            // twice never stores 0.
            if (!playbackState.value.isMuted) {
                player.volume.takeIf { it > 0f }?.let {
                    volume = it.coerceIn(0.01f, 1f)
                }
            }
            // The volume is changed only when the player supports the command; the muted flag is
            // still published either way.
            if (player.isCommandAvailable(Player.COMMAND_SET_VOLUME)) player.volume = 0f
            playbackState.update { oldVal ->
                oldVal.copy(
                    isMuted = true
                )
            }
        } else {
            // The floor of 0.01 means unmuting never restores silence.
            val targetVol = volume.coerceIn(0.01f, 1f)
            if (player.isCommandAvailable(Player.COMMAND_SET_VOLUME)) player.volume = targetVol
            playbackState.update { oldVal ->
                oldVal.copy(
                    isMuted = false
                )
            }
        }
    }

    /**
     * Swaps the current item's URL, for example to a chosen variant, and keeps its position and
     * play state. It silently does nothing without a current item or a valid index.
     */
    fun replaceMediaItem(url: String, mimeType: String?, headers: Map<String, String>) {
        val currentItem = playlistItem() ?: return
        val index =
            player.currentMediaItemIndex.takeIf { it in mediaItems.indices }
                ?: currentIndex.takeIf { it in mediaItems.indices }
                ?: return
        val posMs = player.currentPosition.takeIf { it >= 0L } ?: 0L
        val wasPlaying = player.playWhenReady

        // Headers are registered before the item is rebuilt, so the first requests for the new URL
        // already carry them.
        mediaRequestCache.setHeaders(url, headers)
        mediaRequestCache.setFallbackHeaders(url, headers)

        val newItem = buildMediaItem(currentItem, url, mimeType)
        mediaItems[index] = newItem
        mediaUrls[index] = url
        // requestHeaders may be shorter than mediaItems, so it is written only when the index
        // exists.
        if (index in requestHeaders.indices) requestHeaders[index] = headers

        // Resets the whole queue with the same index and position, because Player has no in-place
        // URL swap.
        player.setMediaItems(mediaItems, index, posMs)
        player.prepare()
        player.playWhenReady = wasPlaying

        playbackState.update { oldVal ->
            oldVal.copy(
                currentPositionMs = posMs
            )
        }
    }

    fun syncPosition() {
        if (released) return
        val dur = durationOf(playlistItem())
        // Positions are clamped to the duration when it is known. With a 30000 ms duration, a
        // position of 30500 becomes 30000, and a buffered 29000 is raised to pos and then capped
        // at 30000.
        val pos = player.currentPosition.coerceAtLeast(0L).let {
            if (dur > 0L && it > dur) dur else it
        }
        val buf = player.bufferedPosition.coerceAtLeast(pos).let {
            if (dur > 0L && it > dur) dur else it
        }

        playbackState.update { oldVal ->
            oldVal.copy(
                currentPositionMs = pos,
                bufferedPositionMs = buf,
                durationMs = dur,
                canSkipNext = player.hasNextMediaItem(),
                canSkipPrevious = player.hasPreviousMediaItem()
            )
        }
    }

    fun togglePlayback() {
        if (released) return
        // playWhenReady counts as playing, so a player still buffering toward playback is paused
        // instead of started twice.
        if (player.isPlaying || player.playWhenReady) {
            if (released) return
            player.pause()
        } else {
            if (released) return
            // An idle player, for example after an error, must be prepared again before play has
            // any effect; the old error message is then cleared.
            if (player.getPlaybackState() == Player.STATE_IDLE && mediaItems.isNotEmpty()) player.prepare()
            player.play()
            playbackState.update { oldVal ->
                oldVal.copy(
                    errorMessage = null
                )
            }
        }
    }

    companion object {
        /**
         * May throw when Cast is not usable; the init block turns that into local-only playback.
         */
        fun buildCastPlayer(context: Context, exoPlayer: ExoPlayer): CastPlayer =
            CastPlayer.Builder(context).setLocalPlayer(exoPlayer).build()

        @JvmStatic
        fun urlMimeType(url: String): String? {
            // Only the lowercased URL path is checked, so a query string or upper case does not
            // matter: a path ending in /clip.MP4 followed by a query gives video/mp4. A parse
            // failure gives an empty path and then null.
            val path = runCatching { Uri.parse(url).path?.lowercase(Locale.US) }.getOrNull().orEmpty()
            return when {
                path.endsWith(".m3u8", false) -> "application/x-mpegURL"
                path.endsWith(".mpd", false) -> "application/dash+xml"
                path.endsWith(".mp4", false) -> "video/mp4"
                path.endsWith(".webm", false) -> "video/webm"
                else -> null
            }
        }

        @JvmStatic
        fun canPlay(video: PlayableVideo): Boolean {
            val url = video.streamUrl
            return url.isNotBlank() && (video.variants.isNotEmpty() || url != video.pageUrl || urlMimeType(
                url
            ) != null)
        }

        @JvmStatic
        fun buildMediaItem(
            video: PlayableVideo,
            url: String,
            mime: String?,
        ): MediaItem {
            // Artwork is set only for a non-blank thumbnail that parses.
            val meta = MediaMetadata.Builder().setTitle(video.title).apply {
                video.thumbnailUrl?.takeIf { it.isNotBlank() }?.let {
                    runCatching { Uri.parse(it) }.getOrNull()?.let { uri -> setArtworkUri(uri) }
                }
            }.build()

            val builder = MediaItem.Builder().setMediaId(video.id).setUri(Uri.parse(url)).setMediaMetadata(meta)

            // A blank or missing MIME type falls back to the one derived from the URL; when
            // neither exists none is set, and the extractors detect the format.
            val resolvedMime = mime?.takeIf { it.isNotBlank() } ?: urlMimeType(url)
            if (!resolvedMime.isNullOrBlank()) {
                builder.setMimeType(resolvedMime)
            }

            return builder.build()
        }
    }

    /**
     * Declared after playerListener so that activeListener is already initialized when it is
     * attached here.
     */
    init {
        val sessionListener = object : SessionAvailabilityListener {
            override fun onCastSessionAvailable() {
                updateCastState(true)
            }

            override fun onCastSessionUnavailable() {
                updateCastState(false)
            }
        }

        // setAutoplay changes this later.
        exoPlayer.pauseAtEndOfMediaItems = false

        // Takes the session id once, at construction.
        audioSessionTracker.setAudioSessionId(exoPlayer.audioSessionId)

        // The listener watches the active player: exoPlayer itself, or a CastPlayer that forwards
        // exoPlayer's events while playback is local.
        player.addListener(activeListener)
        // The playback service's session shows this player (local, or Cast while casting).
        CastSessionBinder.bindCastSession { player }

        (player as? CastPlayer)?.apply {
            setSessionAvailabilityListener(sessionListener)
            // Catches a session that is already available when the engine is built, before the
            // listener has reported any change.
            if (isCastSessionAvailable) updateCastState(true)
        }
    }
}
