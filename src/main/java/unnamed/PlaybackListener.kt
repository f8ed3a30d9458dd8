/*
 * Turns Media3 player callbacks into updates of the engine's playback state flow and of engine
 * fields. Every state change goes through update, which applies a copy of the current value. A
 * progress job calls syncPosition at the engine's interval only while playing and not in
 * keep-alive mode; pausing, position jumps, item changes and state changes also sync once. Item
 * transitions reset quality, audio track and error fields, and onTracksChanged then rebuilds the
 * audio option list together with an id-to-selection map keyed by the same ids.
 */
package unnamed

import androidx.media3.cast.CastPlayer
import androidx.media3.common.C
import androidx.media3.common.DeviceInfo
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import com.tornemex.videostreamer.domain.model.AudioTrackOption
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PlaybackListener(
    val engine: PlaybackEngine,
) : Player.Listener {

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int,
    ) = engine.syncPosition()

    override fun onPlaybackParametersChanged(parameters: PlaybackParameters) {
        // NaN falls back to 1x; other speeds are clamped, e.g. 3.0 becomes 2.0 and 0.25 becomes
        // 0.5.
        val speed = if (parameters.speed.isNaN()) 1f else parameters.speed.coerceIn(0.5f, 2f)
        engine.playbackState.update { it.copy(playbackSpeed = speed) }
    }

    override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {
        // A remote device always counts as cast-available; otherwise it needs a CastPlayer with a
        // session available, and any other player reports false.
        val castAvailable = if (deviceInfo.playbackType == DeviceInfo.PLAYBACK_TYPE_REMOTE) {
            true
        } else {
            (engine.player as? CastPlayer)?.isCastSessionAvailable == true
        }
        engine.playbackState.update { it.copy(isCastAvailable = castAvailable) }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        engine.playbackState.update { it.copy(isPlaying = isPlaying) }
        if (isPlaying) {
            // The isActive check stops a second poller from starting if playing is reported again
            // while one runs; in keep-alive mode no poller is started.
            if (!engine.keepAlive && engine.progressJob?.isActive != true) {
                engine.progressJob = engine.scope.launch {
                    while (isActive) {
                        engine.syncPosition()
                        // The delay follows the sync, so the first position update is immediate.
                        delay(engine.positionUpdateIntervalMs.toLong())
                    }
                }
            }
        } else {
            // On pause or stop the poller is cancelled and one last sync records where playback
            // stopped.
            engine.progressJob?.cancel()
            engine.progressJob = null
            engine.syncPosition()
        }
    }

    override fun onVolumeChanged(volume: Float) {
        val state = engine.playbackState
        when {
            // Positive volume is stored clamped to at least 0.01 and clears mute, e.g. 0.005 is
            // stored as 0.01; zero or negative volume leaves the stored volume unchanged.
            volume > 0f -> {
                engine.volume = volume.coerceIn(0.01f, 1f)
                state.update { it.copy(isMuted = false) }
            }
            // The isMuted check skips an update when mute is already set.
            !state.value.isMuted -> state.update { it.copy(isMuted = true) }
        }
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        val player = engine.player
        // The index comes from the player, not from the possibly null mediaItem; an out-of-range
        // index skips the metadata update but still syncs position.
        val index = player.currentMediaItemIndex
        if (index in engine.playlist.indices) {
            engine.currentIndex = index
            val video = engine.playlist[index]

            // Per-index entries in mediaUrls and requestHeaders win over the video's own URL and
            // headers; getOrNull falls back when a list is shorter.
            val url = engine.mediaUrls.getOrNull(index) ?: video.streamUrl
            val headers = engine.requestHeaders.getOrNull(index) ?: video.headers
            engine.mediaRequestCache.setActive(url, headers)

            // Quality options are emptied until onTracksChanged supplies the new item's tracks.
            engine.resetTrackSelection()
            engine.updateQualities(Tracks.EMPTY)

            val nextPrebuffered = engine.autoplayNext(index)
            engine.playbackState.update {
                it.copy(
                    mediaId = video.id,
                    title = video.title,
                    durationMs = engine.durationOf(video),
                    selectedQualityId = "auto",
                    audioTracks = emptyList(),
                    selectedAudioTrackId = null,
                    canSkipNext = player.hasNextMediaItem(),
                    canSkipPrevious = player.hasPreviousMediaItem(),
                    isNextPrebuffered = nextPrebuffered,
                    errorMessage = null,
                )
            }
        }
        engine.syncPosition()
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        engine.playbackState.update {
            // Duration is recomputed on every state change, and the error text survives every
            // state except READY, so an error stays shown until playback is ready again.
            it.copy(isBuffering = playbackState == Player.STATE_BUFFERING, durationMs = engine.durationOf(engine.playlistItem()), errorMessage = if (playbackState == Player.STATE_READY) null else it.errorMessage)
        }
        engine.syncPosition()
    }

    override fun onPlayerError(error: PlaybackException) {
        val state = engine.playbackState
        // The poller is cancelled here directly, and isPlaying is forced false in the same update
        // that sets the message.
        engine.progressJob?.cancel()
        engine.progressJob = null
        // While casting, the message names the error code; otherwise the exception's localized
        // message is used, with the code name as a fallback.
        val message = if (state.value.isCasting) {
            "Cast playback failed (stream may require direct URL without custom headers): ${error.errorCodeName}"
        } else {
            error.localizedMessage ?: "Playback failed (${error.errorCodeName})"
        }
        state.update { it.copy(isPlaying = false, isBuffering = false, errorMessage = message) }
    }

    override fun onTracksChanged(tracks: Tracks) {
        engine.updateQualities(tracks)
        val audioCache = engine.audioTracksById
        // The map is cleared first so ids from the previous track set cannot linger.
        audioCache.clear()
        val options = mutableListOf<AudioTrackOption>()
        var selectedId: String? = null
        for ((groupIndex, group) in tracks.groups.withIndex()) {
            val trackGroup = group.mediaTrackGroup
            if (trackGroup.type != C.TRACK_TYPE_AUDIO) continue
            for (itemIndex in 0 until group.length) {
                if (!group.isTrackSupported(itemIndex)) continue
                val format = trackGroup.getFormat(itemIndex)
                // Ids come from positions, e.g. group 2, track 1 gives audio_2_1; unsupported
                // tracks are skipped but keep their index, so ids can have gaps.
                val id = "audio_${groupIndex}_$itemIndex"
                // Blank and "und" tags count as no language.
                val language = format.language?.takeIf { it.isNotBlank() && it != "und" }
                // Label order: the format label, then the language's display name in the default
                // locale, then the raw tag if that name is blank, then a numbered fallback such as
                // Track 3 when two options came before.
                val label = format.label?.takeIf { it.isNotBlank() }
                    ?: language?.let { Locale.forLanguageTag(it).getDisplayLanguage(Locale.getDefault()).takeIf(String::isNotBlank) ?: it }
                    ?: "Track ${options.size + 1}"
                // Counts of 2 or fewer add nothing, while 6 channels adds " (6ch)".
                val channels = format.channelCount.takeIf { it > 2 }?.let { " (${it}ch)" }.orEmpty()
                val selected = group.isTrackSelected(itemIndex)
                // Only the first selected track becomes selectedId, though each option keeps its
                // own selected flag.
                if (selected && selectedId == null) selectedId = id
                audioCache[id] = AudioTrackSelection(trackGroup, itemIndex)
                options += AudioTrackOption(id, "$label$channels", language, selected)
            }
        }
        engine.playbackState.update { it.copy(audioTracks = options, selectedAudioTrackId = selectedId) }
    }
}
