/*
 * Turns Compose key events into playback actions and returns whether the key is consumed, with
 * behavior chosen by variant. The seek variant acts only on key-down while the seek bar has focus
 * and no settings or volume panel is open. The other variant always consumes Escape and Back, and
 * routes other key-downs to the PlaybackController differently depending on whether controls are
 * visible. The fields state, target and stateFlow hold different types per variant, so each branch
 * casts them to what its constructor stored.
 */
package unnamed;

import android.view.KeyEvent;

import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Job;

/** The player's Compose key handlers (onKeyEvent); true consumes the key. */
public final class DpadKeyListener implements Function1<androidx.compose.ui.input.key.KeyEvent, Boolean> {
  // 0: seeks with the left and right keys, 1: moves focus and handles back
  public final byte variant;
  public final Object state;
  public final Object target;
  public final Function0<Unit> onHandled;
  public final State<?> stateFlow;

  /**
   * Seek variant: state holds the UI state, target the seek callback, and stateFlow whether the
   * seek bar has focus.
   */
  public DpadKeyListener(PlaybackUiState uiState, Function1<Long, Unit> seekBy, Function0<Unit> onHandled, State<Boolean> seekBarFocused) {
    this.variant = 0;
    this.state = uiState;
    this.target = seekBy;
    this.onHandled = onHandled;
    this.stateFlow = seekBarFocused;
  }

  /**
   * Navigation variant: target holds a Job cancelled on vertical moves, onHandled is the back
   * action, and stateFlow supplies the current UI state.
   */
  public DpadKeyListener(PlaybackController controller, Function0<Unit> onBack, State<PlaybackUiState> uiState, Job job) {
    this.variant = 1;
    this.state = controller;
    this.onHandled = onBack;
    this.stateFlow = uiState;
    this.target = job;
  }

  @Override
  public final Boolean invoke(androidx.compose.ui.input.key.KeyEvent keyEvent) {
    boolean handled = true;
    switch (this.variant) {
      case 0: {
        KeyEvent event = keyEvent.getNativeKeyEvent();
        Function1<Long, Unit> seek = (Function1<Long, Unit>) this.target;
        Boolean result;
        // Key-up events, and events while a panel is open or the bar is unfocused, return false so
        // other handlers still see them.
        if (event.getAction() == KeyEvent.ACTION_DOWN
            && (Boolean) this.stateFlow.getValue()
            && !(((PlaybackUiState) this.state).isSettingsOpen || ((PlaybackUiState) this.state).isVolumePanelOpen)) {
          int key = event.getKeyCode();
          if (key == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Left seeks by -10000 and right by 10000 through the callback; onHandled runs only
            // after a seek, and any other key leaves handled false.
            seek.invoke(-10000L);
            this.onHandled.invoke();
          } else if (key == KeyEvent.KEYCODE_DPAD_RIGHT) {
            seek.invoke(10000L);
            this.onHandled.invoke();
          } else {
            handled = false;
          }
          result = handled;
        } else {
          result = Boolean.FALSE;
        }
        return result;
      }
      default: {
        KeyEvent event = keyEvent.getNativeKeyEvent();
        Job job = (Job) this.target;
        PlaybackController playbackController = (PlaybackController) this.state;
        Boolean result;
        // Escape and Back skip to the final else branch, which consumes them on both key-down and
        // key-up.
        if (event.getKeyCode() != KeyEvent.KEYCODE_ESCAPE
            && event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
          if (event.getAction() == KeyEvent.ACTION_DOWN) {
            PlaybackUiState value = (PlaybackUiState) this.stateFlow.getValue();
            // With controls hidden, confirm keys and media play/pause all dispatch CENTER, D-pad
            // directions dispatch the matching direction, and other keys return false.
            if (!value.areControlsVisible()) {
              int key = event.getKeyCode();
              if (key != KeyEvent.KEYCODE_DPAD_CENTER
                  && key != KeyEvent.KEYCODE_ENTER
                  && key != KeyEvent.KEYCODE_SPACE
                  && key != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                if (key == KeyEvent.KEYCODE_DPAD_LEFT) {
                  playbackController.dispatch(NavDirection.LEFT);
                } else if (key == KeyEvent.KEYCODE_DPAD_RIGHT) {
                  playbackController.dispatch(NavDirection.RIGHT);
                } else if (key == KeyEvent.KEYCODE_DPAD_UP) {
                  playbackController.dispatch(NavDirection.UP);
                  // Only vertical moves cancel the job; left and right moves leave it running.
                  try {
                    job.cancel(null);
                  } catch (Throwable ignored) {
                    // a failure here does not change the result
                  }
                } else if (key == KeyEvent.KEYCODE_DPAD_DOWN) {
                  playbackController.dispatch(NavDirection.DOWN);
                  try {
                    job.cancel(null);
                  } catch (Throwable ignored) {
                    // a failure here does not change the result
                  }
                } else {
                  handled = false;
                }
              } else {
                playbackController.dispatch(NavDirection.CENTER);
              }
            } else {
              // With controls visible, D-pad and confirm keys call showControls but return false,
              // so the key still reaches the focused control.
              int key = event.getKeyCode();
              if (key != KeyEvent.KEYCODE_DPAD_UP
                  && key != KeyEvent.KEYCODE_DPAD_DOWN
                  && key != KeyEvent.KEYCODE_DPAD_LEFT
                  && key != KeyEvent.KEYCODE_DPAD_RIGHT
                  && key != KeyEvent.KEYCODE_DPAD_CENTER
                  && key != KeyEvent.KEYCODE_ENTER
                  && key != KeyEvent.KEYCODE_SPACE) {
                // Play/pause toggles playback on the engine directly, then calls refreshState on
                // the controller.
                if (key == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                  playbackController.engine.togglePlayback();
                  playbackController.refreshState();
                } else {
                  handled = false;
                }
              } else {
                playbackController.showControls();
                handled = false;
              }
            }
            result = handled;
          } else {
            result = Boolean.FALSE;
          }
        } else {
          // BACK is dispatched only on key-down because && skips it otherwise, so a key-up never
          // dispatches twice; onHandled runs only when the result reports nothingToClose.
          if (event.getAction() == KeyEvent.ACTION_DOWN && playbackController.dispatch(NavDirection.BACK).nothingToClose) {
            this.onHandled.invoke();
          }
          result = Boolean.TRUE;
        }
        return result;
      }
    }
  }
}
