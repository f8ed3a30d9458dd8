package unnamed;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.tornemex.videostreamer.domain.model.PlaybackSnapshot;

/** Turns a vertical drag into a brightness change or into the alternative adjustment of the current mode. */
public final class BrightnessDragListener implements BiTransform {
    public final Activity activity;
    public final BiTransform onChange;
    public final MutableValue brightnessState;
    public final BrightnessValue brightnessValue;
    public final MutableValue customBrightnessCallback;
    public final ScreenDensity dimensions;
    public final PlaybackController viewModel;

    public BrightnessDragListener(ScreenDensity density, PlaybackController playbackController, Activity activity, BiTransform onChange, MutableValue brightnessState, BrightnessValue brightnessValue, MutableValue customBrightnessCallback) {
        this.dimensions = density;
        this.viewModel = playbackController;
        this.activity = activity;
        this.onChange = onChange;
        this.brightnessState = brightnessState;
        this.brightnessValue = brightnessValue;
        this.customBrightnessCallback = customBrightnessCallback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DragChange dragChange = (DragChange) obj;
        float floatValue = (Float) obj2;
        dragChange.getClass();
        if (((BrightnessMode) this.brightnessState.getValue()) == BrightnessMode.NONE) {
            return UnitValue.INSTANCE;
        }
        dragChange.consume();
        // The lower 32 bits of the packed size hold the height.
        float height = (float) (int) (((SizedInputNode) this.dimensions).packedSize & 4294967295L);
        if (height < 1.0f) {
            height = 1.0f;
        }
        float negated = -floatValue;
        float delta = negated / height;
        switch (((BrightnessMode) this.brightnessState.getValue()).ordinal()) {
            case 0:
                return UnitValue.INSTANCE;
            case 1:
                this.brightnessValue.set(Ranges.coerceIn(this.brightnessValue.get() + delta, 0.05f, 1.0f));
                float brightness = this.brightnessValue.get();
                PlaybackController playbackController = this.viewModel;
                playbackController.getClass();
                if (!Float.isNaN(brightness)) {
                    float clamped = Ranges.coerceIn(brightness, 0.05f, 1.0f);
                    int percent = MathUtil.roundToInt(clamped * 100);
                    synchronized (playbackController.lock) {
                        PlaybackSnapshot playbackSnapshot = (PlaybackSnapshot) playbackController.player.snapshotHolder.flow.getValue();
                        PlaybackControlState newState = PlaybackControlState.copy$default(playbackController.state, false, false, false, null, null, 0L, new BrightnessChange(clamped, percent), false, clamped, 0.0f, 1471);
                        playbackController.state = newState;
                        PlaybackStateFlow playbackStateFlow = playbackController.stateFlow;
                        PlaybackUiState uiState = PlaybackController.buildUiState(playbackSnapshot, newState);
                        playbackStateFlow.getClass();
                        playbackStateFlow.setValue(null, uiState);
                    }
                }
                float appliedBrightness = ((PlaybackUiState) playbackController.readOnlyState.flow.getValue()).brightness;
                if ((UnaryCallback) this.customBrightnessCallback.getValue() != null) {
                    UnaryCallback callback = (UnaryCallback) this.customBrightnessCallback.getValue();
                    if (callback != null) {
                        callback.invoke(Float.valueOf(appliedBrightness));
                    }
                    return UnitValue.INSTANCE;
                }
                Activity activity = this.activity;
                Window window;
                if (activity == null || (window = activity.getWindow()) == null) {
                    return UnitValue.INSTANCE;
                }
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.screenBrightness = appliedBrightness;
                window.setAttributes(attributes);
                return UnitValue.INSTANCE;
            case 2:
                this.brightnessValue.set(Ranges.coerceIn(this.brightnessValue.get() + delta, 0.0f, 1.0f));
                this.onChange.invoke(Float.valueOf(this.brightnessValue.get()), Boolean.TRUE);
                return UnitValue.INSTANCE;
            default:
                Preconditions.unreachable();
                return null;
        }
    }
}
