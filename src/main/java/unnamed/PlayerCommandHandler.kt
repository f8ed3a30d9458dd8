/*
 * Turns one UI command into changes on a playback engine and on the controller's UI state. The
 * byte mode fixed at construction picks the command, and each branch casts the untyped argument,
 * so a wrong argument type throws ClassCastException. Modes 0 to 5 act on the engine (video
 * quality, speed, loudness boost, audio track, autoplay, seek) and end with
 * controller.refreshState(); modes 0 to 3 skip engine work once it is released. Modes 6 to 8 and
 * every other byte only rewrite controller.state under controller.lock and publish a UI state
 * rebuilt from the engine's current snapshot to stateFlow.
 */
package unnamed

import androidx.media3.common.C
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import kotlinx.coroutines.flow.update

// Applies one player or overlay command, selected by [mode], to the controller.
class PlayerCommandHandler(
    val controller: PlaybackController,
    val mode: Byte
) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (mode) {
            0.toByte() -> {
                // Mode 0: a quality id is "auto", a key of trackOptions (a track inside the loaded
                // stream) or a key of variantOptions (a separate stream URL); an id matching none
                // of these changes nothing before the refresh.
                val qualityId = value as String
                val engine = controller.engine
                if (!engine.released) {
                    val video = engine.playlistItem()
                    // Auto drops every video override and size cap and lifts the bitrate ceiling,
                    // so the selector chooses freely.
                    if (qualityId == "auto") {
                        val trackSelector = engine.trackSelector
                        val builder = trackSelector.buildUponParameters()
                        builder.clearOverridesOfType(C.TRACK_TYPE_VIDEO)
                        builder.clearVideoSizeConstraints()
                        builder.setMaxVideoBitrate(Int.MAX_VALUE)
                        trackSelector.setParameters(builder)
                        // If a variant swapped in another URL, the current item is put back to the
                        // video's own stream URL; a currentIndex outside mediaUrls skips the swap.
                        if (video != null) {
                            val size = engine.mediaUrls.size
                            val index = engine.currentIndex
                            if (index >= 0 && index < size && engine.mediaUrls[index] != video.streamUrl) {
                                engine.replaceMediaItem(video.streamUrl, video.mimeType, video.headers)
                            }
                        }
                        engine.playbackState.update { it.copy(selectedQualityId = "auto") }
                    } else {
                        // Tracks are looked up before variants, so an id present in both maps
                        // resolves to the track.
                        val track = engine.trackOptions[qualityId]
                        if (track != null) {
                            val trackSelector = engine.trackSelector
                            val builder = trackSelector.buildUponParameters()
                            builder.clearOverridesOfType(C.TRACK_TYPE_VIDEO)
                            val height = track.height
                            // Only height is capped, so a 720 track allows any width up to 720
                            // high. The override then pins that exact track.
                            builder.setMaxVideoSize(Int.MAX_VALUE, height)
                            builder.setMinVideoSize(0, 0)
                            builder.setOverrideForType(TrackSelectionOverride(track.trackGroup, track.trackIndex))
                            trackSelector.setParameters(builder)
                            engine.playbackState.update { it.copy(selectedQualityId = qualityId) }
                        } else {
                            // A variant also needs the current playlist item, because its headers
                            // and mime type fall back to that item's.
                            val variant = engine.variantOptions[qualityId]
                            if (variant != null && video != null) {
                                val trackSelector = engine.trackSelector
                                val builder = trackSelector.buildUponParameters()
                                // Size limits left by an earlier track choice are cleared so
                                // they cannot filter the tracks of the new stream.
                                builder.clearOverridesOfType(C.TRACK_TYPE_VIDEO)
                                builder.clearVideoSizeConstraints()
                                trackSelector.setParameters(builder)
                                // The variant's own headers win when non-empty. Otherwise the
                                // current video's headers are reused.
                                val headers = if (variant.headers.isNotEmpty()) variant.headers else video.headers
                                val size = engine.mediaUrls.size
                                val index = engine.currentIndex
                                // Unlike the auto branch, an index outside mediaUrls also triggers
                                // the replace, so the variant gets loaded even with no known
                                // current item; a matching URL skips the reload.
                                if (index < 0 || index >= size || engine.mediaUrls[index] != variant.url) {
                                    val url = variant.url
                                    val mimeType = variant.format.toMimeType()
                                    // A variant format whose toMimeType() gives null falls back to
                                    // the video's mime type.
                                    engine.replaceMediaItem(url, mimeType ?: video.mimeType, headers)
                                }
                                engine.playbackState.update { it.copy(selectedQualityId = qualityId) }
                            }
                        }
                    }
                }
                // Runs even when the engine is released or the id matched nothing.
                controller.refreshState()
            }

            1.toByte() -> {
                // Mode 1: speed ends up in 0.5 to 2 and NaN becomes 1, so 3.0 becomes 2.0 and 0.25
                // becomes 0.5.
                val speed = value as Float
                var applied = 1.0f
                val normalized = if (speed.isNaN()) 1f else speed.coerceIn(0.5f, 2f)
                val engine = controller.engine
                if (!engine.released) {
                    if (!normalized.isNaN()) {
                        applied = normalized.coerceIn(0.5f, 2f)
                    }
                    // The speed is stored in playbackState even when the player lacks
                    // COMMAND_SET_SPEED_AND_PITCH, so the shown speed can differ from the one
                    // playing.
                    if (engine.exoPlayer.isCommandAvailable(Player.COMMAND_SET_SPEED_AND_PITCH)) {
                        engine.exoPlayer.setPlaybackParameters(PlaybackParameters(applied))
                    }
                    engine.playbackState.update { it.copy(playbackSpeed = applied) }
                }
                controller.refreshState()
            }

            2.toByte() -> {
                // Mode 2: the argument is clamped to 0..18, so 25 becomes 18 and -3 becomes 0;
                // this is the value that lands in volumeBoostDb.
                val percent = (value as Int).coerceIn(0, 18)
                val engine = controller.engine
                if (!engine.released) {
                    val loudness = engine.audioSessionTracker
                    // Locks the tracker so that reads and writes of its level, effect and session
                    // are not interleaved with other code synchronizing on it; the block yields
                    // the level actually in force.
                    val applied = synchronized(loudness) {
                        // When the tracker is unavailable the request is dropped and the previous
                        // boostLevel is reported instead.
                        if (loudness.unavailable) {
                            loudness.boostLevel
                        } else {
                            val clamped = percent.coerceIn(0, 18)
                            loudness.boostLevel = clamped
                            val effect = loudness.effect
                            // Zero sets an existing enhancer's gain to 0 and disables it; if
                            // either call throws, the whole tracker is disabled.
                            if (clamped == 0) {
                                if (effect != null) {
                                    try {
                                        effect.enhancer.setTargetGain(0)
                                        effect.enhancer.setEnabled(false)
                                    } catch (e: Throwable) {
                                        loudness.disable()
                                    }
                                }
                            } else if (effect != null) {
                                // With an effect attached the new level is applied to it; without
                                // one, an effect is attached to a positive audio session id, and a
                                // session id of 0 or less leaves only boostLevel stored.
                                loudness.applyBoost()
                            } else {
                                val sessionId = loudness.audioSessionId
                                if (sessionId != 0 && sessionId > 0) {
                                    loudness.attach(sessionId)
                                }
                            }
                            clamped
                        }
                    }
                    engine.playbackState.update { it.copy(volumeBoostDb = applied) }
                }
                controller.refreshState()
            }

            3.toByte() -> {
                // Mode 3: a null id returns audio to automatic selection and clears every
                // isSelected flag; an id missing from audioTracksById changes nothing.
                val trackId = value as String?
                val engine = controller.engine
                if (!engine.released) {
                    if (trackId == null) {
                        val trackSelector = engine.trackSelector
                        val builder = trackSelector.buildUponParameters()
                        builder.clearOverridesOfType(C.TRACK_TYPE_AUDIO)
                        trackSelector.setParameters(builder)
                        engine.playbackState.update { current ->
                            current.copy(
                                audioTracks = current.audioTracks.map { it.copy(isSelected = false) },
                                selectedAudioTrackId = null
                            )
                        }
                    } else {
                        val audioTrack = engine.audioTracksById[trackId]
                        if (audioTrack != null) {
                            val trackSelector = engine.trackSelector
                            val builder = trackSelector.buildUponParameters()
                            // Only the chosen index in its group is pinned; setOverrideForType
                            // replaces any earlier audio override, so no explicit clear is needed.
                            builder.setOverrideForType(
                                TrackSelectionOverride(audioTrack.trackGroup, listOf(audioTrack.trackIndex))
                            )
                            trackSelector.setParameters(builder)
                            // Exactly the entries whose id equals trackId are marked selected.
                            engine.playbackState.update { current ->
                                current.copy(
                                    audioTracks = current.audioTracks.map { it.copy(isSelected = it.id == trackId) },
                                    selectedAudioTrackId = trackId
                                )
                            }
                        }
                    }
                }
                controller.refreshState()
            }

            4.toByte() -> {
                val enabled = value as Boolean
                // No released check here: setAutoplay ignores a released engine. The controller is
                // told of the change before the refresh.
                controller.engine.setAutoplay(enabled)
                controller.onAutoplayChange(enabled)
                controller.refreshState()
            }

            5.toByte() -> {
                // Mode 5 seeks the engine directly, while modes 6 and 7 only record a pending seek
                // in the UI state.
                val target = value as Long
                controller.engine.seekTo(target)
                controller.refreshState()
            }

            // Mode 6 also turns auto-hide on, while mode 7 does not. Bumping version makes
            // each request a distinct state, even when the target repeats.
            6.toByte() -> {
                val target = value as Long
                synchronized(controller.lock) {
                    val snapshot = controller.engine.stateReader.value
                    // The stored target is whatever clampPosition returns for the snapshot's
                    // duration, so the UI shows the bounded value.
                    val resolvedTarget = PlaybackController.clampPosition(target, snapshot.durationMs)
                    controller.state = controller.state.copy(
                        autoHideEnabled = true,
                        pendingSeek = true,
                        pendingSeekPositionMs = resolvedTarget,
                        version = controller.state.version + 1
                    )
                    // Publishing inside the lock keeps the values on stateFlow in the same order
                    // as the writes to controller.state.
                    controller.stateFlow.value = PlaybackController.buildUiState(snapshot, controller.state)
                }
            }

            7.toByte() -> {
                val target = value as Long
                synchronized(controller.lock) {
                    val snapshot = controller.engine.stateReader.value
                    val resolvedTarget = PlaybackController.clampPosition(target, snapshot.durationMs)
                    controller.state = controller.state.copy(
                        pendingSeek = true,
                        pendingSeekPositionMs = resolvedTarget,
                        version = controller.state.version + 1
                    )
                    controller.stateFlow.value = PlaybackController.buildUiState(snapshot, controller.state)
                }
            }

            8.toByte() -> {
                val playWhenReady = value as Boolean
                // Mode 8: the version rises by 1 only when switching to paused, and switching to
                // play or repeating the current value keeps it. For example, version 4 while
                // playing becomes 5 on pause and stays 5 on the next play.
                synchronized(controller.lock) {
                    val snapshot = controller.engine.stateReader.value
                    if (controller.state.playWhenReady != playWhenReady) {
                        controller.state = controller.state.copy(
                            playWhenReady = playWhenReady,
                            version = controller.state.version + if (playWhenReady) 0L else 1L
                        )
                    }
                    // The UI state is rebuilt and published even when nothing changed, which picks
                    // up a newer engine snapshot.
                    controller.stateFlow.value = PlaybackController.buildUiState(snapshot, controller.state)
                }
            }

            else -> {
                // Every mode byte not matched above lands here. While scrubbing, this ends
                // scrubbing and forces auto-hide on; otherwise it flips auto-hide. Both paths
                // raise the version by 1.
                synchronized(controller.lock) {
                    val snapshot = controller.engine.stateReader.value
                    val state = controller.state
                    controller.state = when {
                        state.scrubbing -> state.copy(
                            autoHideEnabled = true,
                            scrubbing = false,
                            version = state.version + 1
                        )

                        else -> state.copy(
                            autoHideEnabled = !state.autoHideEnabled,
                            version = state.version + 1
                        )
                    }
                    controller.stateFlow.value = PlaybackController.buildUiState(snapshot, controller.state)
                }
            }
        }
    }
}
