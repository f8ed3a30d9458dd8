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
    public final Function1<Boolean, Unit> onModeChange;
    public final PlaybackEngine player;
    public final StateFlow<PlaybackUiState> readOnlyState;
    public final Object lock = new Object();
    public PlaybackControlState state = new PlaybackControlState(true, false, false, null, VideoResizeMode.FIT, 0, null, false, 0.5f, 0.5f);
    public final MutableStateFlow<PlaybackUiState> stateFlow;
    public final CompletableJob job;
    public final Job updateJob;

    public PlaybackController(PlaybackEngine player, Function1<Boolean, Unit> onModeChange) {
        this.player = player;
        this.onModeChange = onModeChange;
        this.job = SupervisorKt.SupervisorJob(null);
        this.stateFlow = StateFlowKt.MutableStateFlow(buildUiState(this.player.getStateReader().getValue(), this.state));
        this.readOnlyState = FlowKt.asStateFlow(this.stateFlow);
        this.updateJob = PlaybackLoop.launch(this, this.job);
    }

    public static PlaybackUiState buildUiState(PlaybackSnapshot playbackSnapshot, PlaybackControlState playbackControlState) {
        return new PlaybackUiState(playbackSnapshot, playbackControlState.isSeekPending, playbackControlState.isLoading, playbackControlState.isBuffering, playbackControlState.error, playbackControlState.resizeMode, playbackControlState.version, playbackControlState.pendingAction, playbackControlState.isMuted, playbackControlState.volume, playbackControlState.brightness, playbackControlState.autoHideEnabled, playbackControlState.pendingSeek,
                playbackControlState.pendingSeekPositionMs, playbackControlState.playWhenReady, playbackControlState.scrubbing, playbackControlState.isPlayerOpen);
    }

    public static long clampPosition(long position, long duration) {
        if (duration > 0) {
            return Math.min(Math.max(position, 0L), duration);
        }
        return position < 0 ? 0L : position;
    }

    public final void refreshState() {
        synchronized (this.lock) {
            PlaybackSnapshot playbackSnapshot = this.player.getStateReader().getValue();
            PlaybackControlState newState = this.state.copy(this.state.isSeekPending, this.state.isLoading, this.state.isBuffering, this.state.error, this.state.resizeMode, this.state.version + 1, this.state.pendingAction, this.state.isMuted, this.state.volume, this.state.brightness,
                    this.state.autoHideEnabled, this.state.pendingSeek, this.state.pendingSeekPositionMs, this.state.playWhenReady, this.state.scrubbing, this.state.isPlayerOpen);
            this.state = newState;
            MutableStateFlow<PlaybackUiState> playbackStateFlow = this.stateFlow;
            PlaybackUiState uiState = buildUiState(playbackSnapshot, newState);
            playbackStateFlow.getClass();
            playbackStateFlow.setValue(uiState);
        }
    }

    public final ActionResult dispatch(NavDirection playbackAction) {
        switch (playbackAction.ordinal()) {
            case 0:
                this.player.getPlayer().pause();
                refreshState();
                return new ActionResult(false);
            case 1:
                this.player.seekBy(-10000L);
                synchronized (this.lock) {
                    PlaybackSnapshot playbackSnapshot = this.player.getStateReader().getValue();
                    PlaybackControlState newState = this.state.copy(true, this.state.isLoading, this.state.isBuffering, this.state.error, this.state.resizeMode, this.state.version + 1, this.state.pendingAction, this.state.isMuted, this.state.volume, this.state.brightness,
                    this.state.autoHideEnabled, this.state.pendingSeek, this.state.pendingSeekPositionMs, this.state.playWhenReady, this.state.scrubbing, this.state.isPlayerOpen);
                    this.state = newState;
                    MutableStateFlow<PlaybackUiState> playbackStateFlow = this.stateFlow;
                    PlaybackUiState uiState = buildUiState(playbackSnapshot, newState);
                    playbackStateFlow.getClass();
                    playbackStateFlow.setValue(uiState);
                }
                return new ActionResult(false);
            case 2:
                this.player.seekBy(10000L);
                synchronized (this.lock) {
                    PlaybackSnapshot playbackSnapshot = this.player.getStateReader().getValue();
                    PlaybackControlState newState = this.state.copy(true, this.state.isLoading, this.state.isBuffering, this.state.error, this.state.resizeMode, this.state.version + 1, this.state.pendingAction, this.state.isMuted, this.state.volume, this.state.brightness,
                    this.state.autoHideEnabled, this.state.pendingSeek, this.state.pendingSeekPositionMs, this.state.playWhenReady, this.state.scrubbing, this.state.isPlayerOpen);
                    this.state = newState;
                    MutableStateFlow<PlaybackUiState> playbackStateFlow = this.stateFlow;
                    PlaybackUiState uiState = buildUiState(playbackSnapshot, newState);
                    playbackStateFlow.getClass();
                    playbackStateFlow.setValue(uiState);
                }
                return new ActionResult(false);
            case 3:
            case 4:
                pausePlayback();
                return new ActionResult(false);
            case 5: {
                // Clears the first active flag; reports true when none was set.
                boolean nothingCleared = false;
                synchronized (this.lock) {
                    PlaybackSnapshot playbackSnapshot = this.player.getStateReader().getValue();
                    PlaybackControlState playbackControlState = this.state;
                    if (playbackControlState.isLoading) {
                        playbackControlState = playbackControlState.copy(playbackControlState.isSeekPending, false, playbackControlState.isBuffering, playbackControlState.error, playbackControlState.resizeMode, playbackControlState.version + 1, playbackControlState.pendingAction, playbackControlState.isMuted, playbackControlState.volume, playbackControlState.brightness,
                    playbackControlState.autoHideEnabled, playbackControlState.pendingSeek, playbackControlState.pendingSeekPositionMs, playbackControlState.playWhenReady, playbackControlState.scrubbing, playbackControlState.isPlayerOpen);
                    } else if (playbackControlState.isBuffering) {
                        playbackControlState = playbackControlState.copy(playbackControlState.isSeekPending, playbackControlState.isLoading, false, null, playbackControlState.resizeMode, playbackControlState.version + 1, playbackControlState.pendingAction, playbackControlState.isMuted, playbackControlState.volume, playbackControlState.brightness,
                    playbackControlState.autoHideEnabled, playbackControlState.pendingSeek, playbackControlState.pendingSeekPositionMs, playbackControlState.playWhenReady, playbackControlState.scrubbing, playbackControlState.isPlayerOpen);
                    } else if (playbackControlState.isSeekPending) {
                        playbackControlState = playbackControlState.copy(false, playbackControlState.isLoading, playbackControlState.isBuffering, playbackControlState.error, playbackControlState.resizeMode, playbackControlState.version + 1, playbackControlState.pendingAction, playbackControlState.isMuted, playbackControlState.volume, playbackControlState.brightness,
                    playbackControlState.autoHideEnabled, playbackControlState.pendingSeek, playbackControlState.pendingSeekPositionMs, playbackControlState.playWhenReady, playbackControlState.scrubbing, playbackControlState.isPlayerOpen);
                    } else {
                        nothingCleared = true;
                    }
                    this.state = playbackControlState;
                    MutableStateFlow<PlaybackUiState> playbackStateFlow = this.stateFlow;
                    PlaybackUiState uiState = buildUiState(playbackSnapshot, playbackControlState);
                    playbackStateFlow.getClass();
                    playbackStateFlow.setValue(uiState);
                }
                return new ActionResult(nothingCleared);
            }
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public final void pausePlayback() {
        synchronized (this.lock) {
            PlaybackSnapshot playbackSnapshot = this.player.getStateReader().getValue();
            PlaybackControlState newState = this.state.copy(true, this.state.isLoading, this.state.isBuffering, this.state.error, this.state.resizeMode, this.state.version + 1, this.state.pendingAction, this.state.isMuted, this.state.volume, this.state.brightness,
                    this.state.autoHideEnabled, this.state.pendingSeek, this.state.pendingSeekPositionMs, this.state.playWhenReady, this.state.scrubbing, this.state.isPlayerOpen);
            this.state = newState;
            MutableStateFlow<PlaybackUiState> playbackStateFlow = this.stateFlow;
            PlaybackUiState uiState = buildUiState(playbackSnapshot, newState);
            playbackStateFlow.getClass();
            playbackStateFlow.setValue(uiState);
        }
    }

    public final void seekBy(long offsetMs) {
        PlaybackSnapshot playbackSnapshot = this.player.getStateReader().getValue();
        long targetPosition = clampPosition(playbackSnapshot.getCurrentPositionMs() + offsetMs, playbackSnapshot.getDurationMs());
        int seconds = (int) (offsetMs / 1000);
        this.player.seekBy(offsetMs);
        synchronized (this.lock) {
            PlaybackSnapshot currentSnapshot = this.player.getStateReader().getValue();
            SeekPending seekPending = new SeekPending(seconds, targetPosition);
            PlaybackControlState playbackControlState = this.state;
            boolean wasSeekPending = playbackControlState.isSeekPending;
            long version = playbackControlState.version;
            if (wasSeekPending) {
                version++;
            }
            PlaybackControlState newState = playbackControlState.copy(playbackControlState.isSeekPending, playbackControlState.isLoading, playbackControlState.isBuffering, playbackControlState.error, playbackControlState.resizeMode, version, seekPending, playbackControlState.isMuted, playbackControlState.volume, playbackControlState.brightness,
                    playbackControlState.autoHideEnabled, playbackControlState.pendingSeek, playbackControlState.pendingSeekPositionMs, playbackControlState.playWhenReady, playbackControlState.scrubbing, playbackControlState.isPlayerOpen);
            this.state = newState;
            MutableStateFlow<PlaybackUiState> playbackStateFlow = this.stateFlow;
            PlaybackUiState uiState = buildUiState(currentSnapshot, newState);
            playbackStateFlow.getClass();
            playbackStateFlow.setValue(uiState);
        }
    }

    public final void setResizeMode(VideoResizeMode videoResizeMode) {
        videoResizeMode.getClass();
        synchronized (this.lock) {
            PlaybackSnapshot playbackSnapshot = this.player.getStateReader().getValue();
            PlaybackControlState newState = this.state.resizeMode != videoResizeMode ? this.state.copy(this.state.isSeekPending, this.state.isLoading, this.state.isBuffering, this.state.error, videoResizeMode, this.state.version, new ResizeModeChange(videoResizeMode), this.state.isMuted, this.state.volume, this.state.brightness,
                    this.state.autoHideEnabled, this.state.pendingSeek, this.state.pendingSeekPositionMs, this.state.playWhenReady, this.state.scrubbing, this.state.isPlayerOpen) : this.state;
            this.state = newState;
            MutableStateFlow<PlaybackUiState> playbackStateFlow = this.stateFlow;
            PlaybackUiState uiState = buildUiState(playbackSnapshot, newState);
            playbackStateFlow.getClass();
            playbackStateFlow.setValue(uiState);
        }
    }

    /** Play or pause, then republish so that the controls' restart timer sees a new version. */
    public final void togglePlayPause() {
        this.player.togglePlayback();
        refreshState();
    }

    public final void toggleMute() {
        PlaybackEngine player = this.player;
        player.setMuted(!(player.getStateReader().getValue()).isMuted());
        refreshState();
    }
}
