/*
 * Handles one vertical drag step. Unless the mode is NONE, it consumes the pointer change, turns
 * the drag distance into a fraction of the drag area's height and adds it to the shared
 * brightnessValue. In BRIGHTNESS mode the clamped value is written into the PlaybackController's
 * state under that controller's lock, then read back from its read-only flow and passed either to
 * customBrightnessCallback or to the activity window. In VOLUME mode the value goes to onChange
 * instead. The Compose states are shared with the caller, so each drag step starts from the
 * previous step's result.
 */
package unnamed;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.compose.runtime.IntState;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputChange;

import com.tornemex.videostreamer.domain.model.PlaybackSnapshot;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Turns a vertical drag into a brightness change or into the alternative adjustment of the current mode.
 * The onVerticalDrag of detectVerticalDragGestures; dragAreaHeight holds the dragged area's height in pixels.
 */
public final class BrightnessDragListener implements Function2<PointerInputChange, Float, Unit> {
    public final Activity activity;
    public final Function2<Float, Boolean, Unit> onChange;
    public final MutableState<BrightnessMode> brightnessState;
    public final MutableFloatState brightnessValue;
    public final MutableState<Function1<Float, Unit>> customBrightnessCallback;
    public final IntState dragAreaHeight;
    public final PlaybackController controller;

    public BrightnessDragListener(IntState dragAreaHeight, PlaybackController playbackController, Activity activity, Function2<Float, Boolean, Unit> onChange, MutableState<BrightnessMode> brightnessState, MutableFloatState brightnessValue, MutableState<Function1<Float, Unit>> customBrightnessCallback) {
        this.dragAreaHeight = dragAreaHeight;
        this.controller = playbackController;
        this.activity = activity;
        this.onChange = onChange;
        this.brightnessState = brightnessState;
        this.brightnessValue = brightnessValue;
        this.customBrightnessCallback = customBrightnessCallback;
    }

    @Override
    public final Unit invoke(PointerInputChange dragChange, Float dragAmount) {
        dragChange.getClass();
        // In NONE mode the change is left unconsumed, so other gesture handlers can still receive
        // it.
        if (this.brightnessState.getValue() == BrightnessMode.NONE) {
            return Unit.INSTANCE;
        }
        dragChange.consume();
        float height = (float) this.dragAreaHeight.getIntValue();
        // A height below one pixel, such as zero before the area is laid out, is raised to 1 so
        // the division below never divides by zero.
        if (height < 1.0f) {
            height = 1.0f;
        }
        // Drag amounts grow downward, so the sign is flipped to make an upward drag raise the
        // value; with a 1000 px area, dragging 50 px up gives +0.05.
        float delta = -dragAmount / height;
        switch (this.brightnessState.getValue()) {
            case NONE:
                return Unit.INSTANCE;
            case BRIGHTNESS:
                // The floor of 0.05 keeps the value from reaching zero; for example 0.08 plus a
                // delta of -0.05 gives 0.03, which is stored as 0.05.
                this.brightnessValue.setFloatValue(Math.min(Math.max(this.brightnessValue.getFloatValue() + delta, 0.05f), 1.0f));
                float brightness = this.brightnessValue.getFloatValue();
                PlaybackController playbackController = this.controller;
                playbackController.getClass();
                // A NaN value skips the controller update, so the brightness read back below stays
                // at the controller's previous value.
                if (!Float.isNaN(brightness)) {
                    float clamped = Math.min(Math.max(brightness, 0.05f), 1.0f);
                    // The percent for the feedback is rounded to the nearest integer, so 0.456
                    // gives 46.
                    int percent = Math.round(clamped * 100);
                    synchronized (playbackController.lock) {
                        PlaybackSnapshot playbackSnapshot = playbackController.engine.getStateReader().getValue();
                        PlaybackControlState s = playbackController.state;
                        // Sets a BrightnessChange feedback and the brightness field and keeps
                        // version unchanged.
                        PlaybackControlState newState = s.copy(s.controlsShown, s.isSettingsOpen, s.isVolumePanelOpen, s.error, s.resizeMode, s.version, new BrightnessChange(clamped, percent), s.isMuted, s.volume, clamped,
                                s.autoHideEnabled, s.pendingSeek, s.pendingSeekPositionMs, s.playWhenReady, s.scrubbing, s.isPlayerOpen);
                        playbackController.state = newState;
                        playbackController.stateFlow.setValue(PlaybackController.buildUiState(playbackSnapshot, newState));
                    }
                }
                // The value is read back from the published state, so the window gets what the
                // controller holds rather than the raw drag value.
                float appliedBrightness = playbackController.readOnlyState.getValue().brightness;
                // A registered custom callback takes the place of the window update.
                if (this.customBrightnessCallback.getValue() != null) {
                    Function1<Float, Unit> callback = this.customBrightnessCallback.getValue();
                    if (callback != null) {
                        callback.invoke(Float.valueOf(appliedBrightness));
                    }
                    return Unit.INSTANCE;
                }
                Activity activity = this.activity;
                Window window;
                // Without an activity or window the step ends here, but the controller state has
                // already been updated.
                if (activity == null || (window = activity.getWindow()) == null) {
                    return Unit.INSTANCE;
                }
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.screenBrightness = appliedBrightness;
                window.setAttributes(attributes);
                return Unit.INSTANCE;
            case VOLUME:
                // This mode uses 0.0 as its floor and reports each step to onChange together with
                // true.
                this.brightnessValue.setFloatValue(Math.min(Math.max(this.brightnessValue.getFloatValue() + delta, 0.0f), 1.0f));
                this.onChange.invoke(Float.valueOf(this.brightnessValue.getFloatValue()), Boolean.TRUE);
                return Unit.INSTANCE;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
