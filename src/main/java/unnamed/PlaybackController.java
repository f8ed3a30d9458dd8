package unnamed;

import com.tornemex.videostreamer.domain.model.PlaybackSnapshot;
import com.tornemex.videostreamer.domain.model.VideoResizeMode;

import java.util.List;

public final class PlaybackController {
    public static final PlaybackControllerCompanion Companion = new PlaybackControllerCompanion();
    public static final List playbackSpeeds = ArrayUtils.asList(new Float[]{0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f});
    public static final List seekSteps = ArrayUtils.asList(new Integer[]{0, 6, 12, 18});
    public final UnaryCallback onModeChange;
    public final VideoPlayer player;
    public final UiStateReader readOnlyState;
    public final Object lock = new Object();
    public PlaybackControlState state = new PlaybackControlState(true, false, false, null, VideoResizeMode.FIT, 0, null, false, 0.5f, 0.5f);
    public final PlaybackStateFlow stateFlow;
    public final CoroutineErrorHandler job;
    public final SnapshotHolder updateJob;

    public PlaybackController(VideoPlayer player, ModeChangeHandler onModeChange) {
        this.player = player;
        this.onModeChange = onModeChange;
        this.job = JobFactory.newSupervisor();
        this.stateFlow = LaunchKt.createStateFlow(buildUiState((PlaybackSnapshot) this.player.snapshotHolder.flow.getValue(), this.state));
        this.readOnlyState = new UiStateReader(this.stateFlow);
        this.updateJob = LaunchKt.launch(LaunchKt.createScope(Functions.plus(this.job, EmptyHolder.INSTANCE)), null, new PlaybackLoop(this, null, (byte) 8), 1);
    }

    public static PlaybackUiState buildUiState(PlaybackSnapshot playbackSnapshot, PlaybackControlState playbackControlState) {
        return new PlaybackUiState(playbackSnapshot, playbackControlState.isSeekPending, playbackControlState.isLoading, playbackControlState.isBuffering, playbackControlState.error, playbackControlState.resizeMode, playbackControlState.version, playbackControlState.pendingAction, playbackControlState.isMuted, playbackControlState.volume, playbackControlState.brightness);
    }

    public static long clampPosition(long position, long duration) {
        if (duration > 0) {
            return Ranges.coerceIn(position, 0L, duration);
        }
        return position < 0 ? 0L : position;
    }

    public final void refreshState() {
        synchronized (this.lock) {
            PlaybackSnapshot playbackSnapshot = (PlaybackSnapshot) this.player.snapshotHolder.flow.getValue();
            PlaybackControlState newState = PlaybackControlState.copy$default(this.state, false, false, false, null, null, this.state.version + 1, null, false, 0.0f, 0.0f, 2015);
            this.state = newState;
            PlaybackStateFlow playbackStateFlow = this.stateFlow;
            PlaybackUiState uiState = buildUiState(playbackSnapshot, newState);
            playbackStateFlow.getClass();
            playbackStateFlow.setValue(null, uiState);
        }
    }

    public final ActionResult dispatch(PlaybackAction playbackAction) {
        switch (playbackAction.ordinal()) {
            case 0:
                this.player.pause();
                refreshState();
                return new ActionResult(false);
            case 1:
                this.player.seekRelative(-10000L);
                synchronized (this.lock) {
                    PlaybackSnapshot playbackSnapshot = (PlaybackSnapshot) this.player.snapshotHolder.flow.getValue();
                    PlaybackControlState newState = PlaybackControlState.copy$default(this.state, true, false, false, null, null, this.state.version + 1, null, false, 0.0f, 0.0f, 2014);
                    this.state = newState;
                    PlaybackStateFlow playbackStateFlow = this.stateFlow;
                    PlaybackUiState uiState = buildUiState(playbackSnapshot, newState);
                    playbackStateFlow.getClass();
                    playbackStateFlow.setValue(null, uiState);
                }
                return new ActionResult(false);
            case 2:
                this.player.seekRelative(10000L);
                synchronized (this.lock) {
                    PlaybackSnapshot playbackSnapshot = (PlaybackSnapshot) this.player.snapshotHolder.flow.getValue();
                    PlaybackControlState newState = PlaybackControlState.copy$default(this.state, true, false, false, null, null, this.state.version + 1, null, false, 0.0f, 0.0f, 2014);
                    this.state = newState;
                    PlaybackStateFlow playbackStateFlow = this.stateFlow;
                    PlaybackUiState uiState = buildUiState(playbackSnapshot, newState);
                    playbackStateFlow.getClass();
                    playbackStateFlow.setValue(null, uiState);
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
                    PlaybackSnapshot playbackSnapshot = (PlaybackSnapshot) this.player.snapshotHolder.flow.getValue();
                    PlaybackControlState playbackControlState = this.state;
                    if (playbackControlState.isLoading) {
                        playbackControlState = PlaybackControlState.copy$default(playbackControlState, false, false, false, null, null, playbackControlState.version + 1, null, false, 0.0f, 0.0f, 2013);
                    } else if (playbackControlState.isBuffering) {
                        playbackControlState = PlaybackControlState.copy$default(playbackControlState, false, false, false, null, null, playbackControlState.version + 1, null, false, 0.0f, 0.0f, 2003);
                    } else if (playbackControlState.isSeekPending) {
                        playbackControlState = PlaybackControlState.copy$default(playbackControlState, false, false, false, null, null, playbackControlState.version + 1, null, false, 0.0f, 0.0f, 2014);
                    } else {
                        nothingCleared = true;
                    }
                    this.state = playbackControlState;
                    PlaybackStateFlow playbackStateFlow = this.stateFlow;
                    PlaybackUiState uiState = buildUiState(playbackSnapshot, playbackControlState);
                    playbackStateFlow.getClass();
                    playbackStateFlow.setValue(null, uiState);
                }
                return new ActionResult(nothingCleared);
            }
            default:
                Preconditions.unreachable();
                return null;
        }
    }

    public final void pausePlayback() {
        synchronized (this.lock) {
            PlaybackSnapshot playbackSnapshot = (PlaybackSnapshot) this.player.snapshotHolder.flow.getValue();
            PlaybackControlState newState = PlaybackControlState.copy$default(this.state, true, false, false, null, null, this.state.version + 1, null, false, 0.0f, 0.0f, 2014);
            this.state = newState;
            PlaybackStateFlow playbackStateFlow = this.stateFlow;
            PlaybackUiState uiState = buildUiState(playbackSnapshot, newState);
            playbackStateFlow.getClass();
            playbackStateFlow.setValue(null, uiState);
        }
    }

    public final void seekBy(long offsetMs) {
        PlaybackSnapshot playbackSnapshot = (PlaybackSnapshot) this.player.snapshotHolder.flow.getValue();
        long targetPosition = clampPosition(playbackSnapshot.getCurrentPositionMs() + offsetMs, playbackSnapshot.getDurationMs());
        int seconds = (int) (offsetMs / 1000);
        this.player.seekRelative(offsetMs);
        synchronized (this.lock) {
            PlaybackSnapshot currentSnapshot = (PlaybackSnapshot) this.player.snapshotHolder.flow.getValue();
            SeekPending seekPending = new SeekPending(seconds, targetPosition);
            PlaybackControlState playbackControlState = this.state;
            boolean wasSeekPending = playbackControlState.isSeekPending;
            long version = playbackControlState.version;
            if (wasSeekPending) {
                version++;
            }
            PlaybackControlState newState = PlaybackControlState.copy$default(playbackControlState, false, false, false, null, null, version, seekPending, false, 0.0f, 0.0f, 1951);
            this.state = newState;
            PlaybackStateFlow playbackStateFlow = this.stateFlow;
            PlaybackUiState uiState = buildUiState(currentSnapshot, newState);
            playbackStateFlow.getClass();
            playbackStateFlow.setValue(null, uiState);
        }
    }

    public final void setResizeMode(VideoResizeMode videoResizeMode) {
        videoResizeMode.getClass();
        synchronized (this.lock) {
            PlaybackSnapshot playbackSnapshot = (PlaybackSnapshot) this.player.snapshotHolder.flow.getValue();
            PlaybackControlState newState = this.state.resizeMode != videoResizeMode ? PlaybackControlState.copy$default(this.state, false, false, false, null, videoResizeMode, 0L, new ResizeModeChange(videoResizeMode), false, 0.0f, 0.0f, 1967) : this.state;
            this.state = newState;
            PlaybackStateFlow playbackStateFlow = this.stateFlow;
            PlaybackUiState uiState = buildUiState(playbackSnapshot, newState);
            playbackStateFlow.getClass();
            playbackStateFlow.setValue(null, uiState);
        }
    }

    public final void toggleMute() {
        VideoPlayer player = this.player;
        player.setMuted(!((PlaybackSnapshot) player.snapshotHolder.flow.getValue()).isMuted());
        refreshState();
    }
}
