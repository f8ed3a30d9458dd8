package unnamed

import com.tornemex.videostreamer.domain.model.PlaybackSnapshot
import com.tornemex.videostreamer.domain.model.VideoResizeMode

/**
 * Overlay state of the player screen, kept by PlaybackController beside the engine snapshot. The
 * first ten fields are in the order PlaybackController.java builds them: controlsShown is the
 * controls flag (set by showControls and the ∓10 s keys, cleared by the auto-hide), isSettingsOpen
 * the settings sheet and isVolumePanelOpen the volume panel (BACK closes them in that order),
 * version is bumped per change so that a repeated request is still a new state. The fields are
 * plain Java fields because the Java controller reads them so.
 */
data class PlaybackControlState @JvmOverloads constructor(
    @JvmField val controlsShown: Boolean = true,
    @JvmField val isSettingsOpen: Boolean = false,
    @JvmField val isVolumePanelOpen: Boolean = false,
    @JvmField val error: String? = null,
    @JvmField val resizeMode: VideoResizeMode = VideoResizeMode.FIT,
    @JvmField val version: Long = 0L,
    @JvmField val feedback: PlaybackFeedback? = null,
    @JvmField val isMuted: Boolean = false,
    @JvmField val volume: Float = 0.5f,
    @JvmField val brightness: Float = 0.5f,
    /** Set by the player commands: scrub preview, auto-hide switch and the requested play state. */
    @JvmField val autoHideEnabled: Boolean = true,
    @JvmField val pendingSeek: Boolean = false,
    @JvmField val pendingSeekPositionMs: Long = 0L,
    @JvmField val playWhenReady: Boolean = true,
    @JvmField val scrubbing: Boolean = false,
    /** Set by MainActivity when a queue starts playing. */
    @JvmField val isPlayerOpen: Boolean = false,
)

/**
 * What the player screen reads: the engine snapshot and the overlay state in one value, so that
 * one StateFlow drives the screen.
 */
data class PlaybackUiState(
    @JvmField val snapshot: PlaybackSnapshot,
    @JvmField val controlsShown: Boolean,
    @JvmField val isSettingsOpen: Boolean,
    @JvmField val isVolumePanelOpen: Boolean,
    @JvmField val error: String?,
    @JvmField val resizeMode: VideoResizeMode,
    @JvmField val version: Long,
    @JvmField val feedback: PlaybackFeedback?,
    @JvmField val isMuted: Boolean,
    @JvmField val volume: Float,
    @JvmField val brightness: Float,
    @JvmField val autoHideEnabled: Boolean,
    @JvmField val pendingSeek: Boolean,
    @JvmField val pendingSeekPositionMs: Long,
    @JvmField val playWhenReady: Boolean,
    @JvmField val scrubbing: Boolean,
    @JvmField val isPlayerOpen: Boolean,
) {
    /**
     * The controls count as shown while their flag is set or a panel over them (settings sheet,
     * volume panel) is open, so the auto-hide also runs down under an open panel.
     */
    fun areControlsVisible(): Boolean = controlsShown || isSettingsOpen || isVolumePanelOpen
}

/** A short confirmation shown over the video after a change; cleared after 800 ms. */
sealed class PlaybackFeedback

/** A relative seek of [seconds] toward [target] (ms, clamped to the duration). */
data class SeekFeedback(val seconds: Int, val target: Long) : PlaybackFeedback()

data class ResizeModeChange(val mode: VideoResizeMode) : PlaybackFeedback()

/** [value] is the window brightness 0.05..1, [percent] the same rounded for display. */
data class BrightnessChange(val value: Float, val percent: Int) : PlaybackFeedback()

/** Remote keys the controller handles, in the order of its dispatch switch. */
enum class NavDirection { CENTER, LEFT, RIGHT, UP, DOWN, BACK }

/** [nothingToClose] is true when BACK found nothing to close, so the caller leaves the player. */
class ActionResult(@JvmField val nothingToClose: Boolean)

/** What a vertical drag on the player adjusts. */
enum class BrightnessMode { NONE, BRIGHTNESS, VOLUME }
