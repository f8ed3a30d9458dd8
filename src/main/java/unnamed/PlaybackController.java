/*
 * Keeps the player's control state (shown controls, open panels, resize mode, feedback, volume,
 * brightness and so on) and publishes it, merged with the engine's latest PlaybackSnapshot, as a
 * PlaybackUiState. Each update takes lock, reads a fresh snapshot, builds a new
 * PlaybackControlState by copying, stores it in state and sets stateFlow, so both change together.
 * Engine calls such as seeking, pausing and muting run outside the lock and are followed by a
 * republish. A version counter is raised by refreshState, showControls, the arrow keys, the back
 * key when it clears a flag, and seekBy only while controls are shown.
 */
package unnamed;

import com.tornemex.videostreamer.domain.model.PlaybackSnapshot;
import com.tornemex.videostreamer.domain.model.VideoResizeMode;

import java.util.Arrays;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class PlaybackController {
    public static final List<Float> playbackSpeeds = Arrays.asList(new Float[]{0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f});
    public static final List<Integer> volumeBoostLevels = Arrays.asList(new Integer[]{0, 6, 12, 18});
    public final Function1<Boolean, Unit> onAutoplayChange;
    public final PlaybackEngine engine;
    public final StateFlow<PlaybackUiState> readOnlyState;
    /**
     * Guards state together with the matching stateFlow update; every write to state in this class
     * happens while holding it.
     */
    public final Object lock = new Object();
    /**
     * The starting control state: controls shown, settings and volume panels closed, no error, FIT
     * resize mode, version 0, no feedback, not muted, and volume and brightness at 0.5.
     */
    public PlaybackControlState state = new PlaybackControlState(true, false, false, null, VideoResizeMode.FIT, 0, null, false, 0.5f, 0.5f);
    public final MutableStateFlow<PlaybackUiState> stateFlow;
    public final CompletableJob job;
    public final Job updateJob;

    public PlaybackController(PlaybackEngine engine, Function1<Boolean, Unit> onAutoplayChange) {
        this.engine = engine;
        this.onAutoplayChange = onAutoplayChange;
        // Supervisor parent for the update loop launched below.
        this.job = SupervisorKt.SupervisorJob(null);
        // The first published value already merges the engine's current snapshot with the initial
        // state, so the flow starts with a complete value.
        this.stateFlow = StateFlowKt.MutableStateFlow(buildUiState(this.engine.getStateReader().getValue(), this.state));
        this.readOnlyState = FlowKt.asStateFlow(this.stateFlow);
        // Launched last, after stateFlow and readOnlyState are assigned, so the loop receives a
        // controller whose flows are already set.
        this.updateJob = PlaybackLoop.launch(this, this.job);
    }

    /**
     * A pure merge of the snapshot with every field of the control state, with no checks or
     * defaults.
     */
    public static PlaybackUiState buildUiState(PlaybackSnapshot playbackSnapshot, PlaybackControlState playbackControlState) {
        return new PlaybackUiState(playbackSnapshot, playbackControlState.controlsShown, playbackControlState.isSettingsOpen, playbackControlState.isVolumePanelOpen, playbackControlState.error, playbackControlState.resizeMode, playbackControlState.version, playbackControlState.feedback, playbackControlState.isMuted, playbackControlState.volume, playbackControlState.brightness, playbackControlState.autoHideEnabled, playbackControlState.pendingSeek,
                playbackControlState.pendingSeekPositionMs, playbackControlState.playWhenReady, playbackControlState.scrubbing, playbackControlState.isPlayerOpen);
    }

    /**
     * With a known duration the position is clamped into [0, duration]: -500 gives 0, and 70000
     * with duration 60000 gives 60000. A duration of zero or less counts as unknown, so only
     * negatives are raised to 0 and 70000 stays 70000.
     */
    public static long clampPosition(long position, long duration) {
        if (duration > 0) {
            return Math.min(Math.max(position, 0L), duration);
        }
        return position < 0 ? 0L : position;
    }

    /**
     * Republishes with version raised by one and nothing else changed, picking up the engine's
     * newest snapshot.
     */
    public final void refreshState() {
        synchronized (this.lock) {
            PlaybackSnapshot playbackSnapshot = this.engine.getStateReader().getValue();
            PlaybackControlState newState = this.state.copy(this.state.controlsShown, this.state.isSettingsOpen, this.state.isVolumePanelOpen, this.state.error, this.state.resizeMode, this.state.version + 1, this.state.feedback, this.state.isMuted, this.state.volume, this.state.brightness,
                    this.state.autoHideEnabled, this.state.pendingSeek, this.state.pendingSeekPositionMs, this.state.playWhenReady, this.state.scrubbing, this.state.isPlayerOpen);
            this.state = newState;
            this.stateFlow.setValue(buildUiState(playbackSnapshot, newState));
        }
    }

    public final ActionResult dispatch(NavDirection direction) {
        switch (direction) {
            // Pauses rather than toggling, then republishes.
            case CENTER:
                this.engine.getPlayer().pause();
                refreshState();
                return new ActionResult(false);
            case LEFT:
                // Seeks ten seconds back through the engine, then shows the controls with a new
                // version; unlike seekBy, no seek feedback is set here.
                this.engine.seekBy(-10000L);
                synchronized (this.lock) {
                    PlaybackSnapshot playbackSnapshot = this.engine.getStateReader().getValue();
                    PlaybackControlState newState = this.state.copy(true, this.state.isSettingsOpen, this.state.isVolumePanelOpen, this.state.error, this.state.resizeMode, this.state.version + 1, this.state.feedback, this.state.isMuted, this.state.volume, this.state.brightness,
                    this.state.autoHideEnabled, this.state.pendingSeek, this.state.pendingSeekPositionMs, this.state.playWhenReady, this.state.scrubbing, this.state.isPlayerOpen);
                    this.state = newState;
                    this.stateFlow.setValue(buildUiState(playbackSnapshot, newState));
                }
                return new ActionResult(false);
            case RIGHT:
                this.engine.seekBy(10000L);
                synchronized (this.lock) {
                    PlaybackSnapshot playbackSnapshot = this.engine.getStateReader().getValue();
                    PlaybackControlState newState = this.state.copy(true, this.state.isSettingsOpen, this.state.isVolumePanelOpen, this.state.error, this.state.resizeMode, this.state.version + 1, this.state.feedback, this.state.isMuted, this.state.volume, this.state.brightness,
                    this.state.autoHideEnabled, this.state.pendingSeek, this.state.pendingSeekPositionMs, this.state.playWhenReady, this.state.scrubbing, this.state.isPlayerOpen);
                    this.state = newState;
                    this.stateFlow.setValue(buildUiState(playbackSnapshot, newState));
                }
                return new ActionResult(false);
            case UP:
            case DOWN:
                showControls();
                return new ActionResult(false);
            case BACK: {
                // Clears the first active flag; reports true when none was set.
                boolean nothingCleared = false;
                synchronized (this.lock) {
                    PlaybackSnapshot playbackSnapshot = this.engine.getStateReader().getValue();
                    PlaybackControlState playbackControlState = this.state;
                    // Flags are checked in a fixed order (settings panel, then volume panel, then
                    // controls), and one back press clears only the first one that is set; closing
                    // the volume panel also clears error.
                    if (playbackControlState.isSettingsOpen) {
                        playbackControlState = playbackControlState.copy(playbackControlState.controlsShown, false, playbackControlState.isVolumePanelOpen, playbackControlState.error, playbackControlState.resizeMode, playbackControlState.version + 1, playbackControlState.feedback, playbackControlState.isMuted, playbackControlState.volume, playbackControlState.brightness,
                    playbackControlState.autoHideEnabled, playbackControlState.pendingSeek, playbackControlState.pendingSeekPositionMs, playbackControlState.playWhenReady, playbackControlState.scrubbing, playbackControlState.isPlayerOpen);
                    } else if (playbackControlState.isVolumePanelOpen) {
                        playbackControlState = playbackControlState.copy(playbackControlState.controlsShown, playbackControlState.isSettingsOpen, false, null, playbackControlState.resizeMode, playbackControlState.version + 1, playbackControlState.feedback, playbackControlState.isMuted, playbackControlState.volume, playbackControlState.brightness,
                    playbackControlState.autoHideEnabled, playbackControlState.pendingSeek, playbackControlState.pendingSeekPositionMs, playbackControlState.playWhenReady, playbackControlState.scrubbing, playbackControlState.isPlayerOpen);
                    } else if (playbackControlState.controlsShown) {
                        playbackControlState = playbackControlState.copy(false, playbackControlState.isSettingsOpen, playbackControlState.isVolumePanelOpen, playbackControlState.error, playbackControlState.resizeMode, playbackControlState.version + 1, playbackControlState.feedback, playbackControlState.isMuted, playbackControlState.volume, playbackControlState.brightness,
                    playbackControlState.autoHideEnabled, playbackControlState.pendingSeek, playbackControlState.pendingSeekPositionMs, playbackControlState.playWhenReady, playbackControlState.scrubbing, playbackControlState.isPlayerOpen);
                    } else {
                        // The state stays as it was and is republished without a version change.
                        nothingCleared = true;
                    }
                    this.state = playbackControlState;
                    this.stateFlow.setValue(buildUiState(playbackSnapshot, playbackControlState));
                }
                return new ActionResult(nothingCleared);
            }
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public final void showControls() {
        synchronized (this.lock) {
            PlaybackSnapshot playbackSnapshot = this.engine.getStateReader().getValue();
            PlaybackControlState newState = this.state.copy(true, this.state.isSettingsOpen, this.state.isVolumePanelOpen, this.state.error, this.state.resizeMode, this.state.version + 1, this.state.feedback, this.state.isMuted, this.state.volume, this.state.brightness,
                    this.state.autoHideEnabled, this.state.pendingSeek, this.state.pendingSeekPositionMs, this.state.playWhenReady, this.state.scrubbing, this.state.isPlayerOpen);
            this.state = newState;
            this.stateFlow.setValue(buildUiState(playbackSnapshot, newState));
        }
    }

    public final void seekBy(long offsetMs) {
        // The feedback target comes from the snapshot taken before the seek and is clamped by
        // clampPosition; at 5000 ms, seeking by -10000 gives 0.
        PlaybackSnapshot playbackSnapshot = this.engine.getStateReader().getValue();
        long targetPosition = clampPosition(playbackSnapshot.getCurrentPositionMs() + offsetMs, playbackSnapshot.getDurationMs());
        // Integer division truncates toward zero, so -10500 ms becomes -10 seconds.
        int seconds = (int) (offsetMs / 1000);
        // The engine seek runs outside the lock, and the snapshot is read again afterwards so the
        // published value reflects the seek.
        this.engine.seekBy(offsetMs);
        synchronized (this.lock) {
            PlaybackSnapshot currentSnapshot = this.engine.getStateReader().getValue();
            SeekFeedback feedback = new SeekFeedback(seconds, targetPosition);
            PlaybackControlState playbackControlState = this.state;
            boolean controlsWereShown = playbackControlState.controlsShown;
            long version = playbackControlState.version;
            // Version is raised only while controls are shown; the feedback is set either way.
            if (controlsWereShown) {
                version++;
            }
            PlaybackControlState newState = playbackControlState.copy(playbackControlState.controlsShown, playbackControlState.isSettingsOpen, playbackControlState.isVolumePanelOpen, playbackControlState.error, playbackControlState.resizeMode, version, feedback, playbackControlState.isMuted, playbackControlState.volume, playbackControlState.brightness,
                    playbackControlState.autoHideEnabled, playbackControlState.pendingSeek, playbackControlState.pendingSeekPositionMs, playbackControlState.playWhenReady, playbackControlState.scrubbing, playbackControlState.isPlayerOpen);
            this.state = newState;
            this.stateFlow.setValue(buildUiState(currentSnapshot, newState));
        }
    }

    public final void setResizeMode(VideoResizeMode videoResizeMode) {
        videoResizeMode.getClass();
        synchronized (this.lock) {
            PlaybackSnapshot playbackSnapshot = this.engine.getStateReader().getValue();
            // A different mode is stored with ResizeModeChange feedback and the same version. An
            // equal mode keeps the state as it is, but a fresh snapshot is still published.
            PlaybackControlState newState = this.state.resizeMode != videoResizeMode ? this.state.copy(this.state.controlsShown, this.state.isSettingsOpen, this.state.isVolumePanelOpen, this.state.error, videoResizeMode, this.state.version, new ResizeModeChange(videoResizeMode), this.state.isMuted, this.state.volume, this.state.brightness,
                    this.state.autoHideEnabled, this.state.pendingSeek, this.state.pendingSeekPositionMs, this.state.playWhenReady, this.state.scrubbing, this.state.isPlayerOpen) : this.state;
            this.state = newState;
            this.stateFlow.setValue(buildUiState(playbackSnapshot, newState));
        }
    }

    /** Play or pause, then republish so that the controls' restart timer sees a new version. */
    public final void togglePlayPause() {
        this.engine.togglePlayback();
        refreshState();
    }

    public final void toggleMute() {
        PlaybackEngine engine = this.engine;
        // The new mute value is the inverse of the engine snapshot's isMuted, not of
        // state.isMuted.
        engine.setMuted(!(engine.getStateReader().getValue()).isMuted());
        refreshState();
    }
}
