package unnamed;

import android.view.KeyEvent;

public final class DpadKeyListener implements UnaryCallback {
  // 0: seeks with the left and right keys, 1: moves focus and handles back
  public final byte variant;
  public final Object state;
  public final Object target;
  public final Callback onHandled;
  public final StateHolder stateFlow;

  public DpadKeyListener(PlayerUiState n, UnaryCallback n2, Callback n3, StateHolder n4) {
    this.variant = 0;
    this.state = n;
    this.target = n2;
    this.onHandled = n3;
    this.stateFlow = n4;
  }

  public DpadKeyListener(PlaybackController n, Callback n2, StateHolder n3, JobHandle n4) {
    this.variant = 1;
    this.state = n;
    this.onHandled = n2;
    this.stateFlow = n3;
    this.target = n4;
  }

  @Override
  public final Object invoke(Object n) {
    boolean handled = true;
    switch (this.variant) {
      case 0: {
        KeyEvent event = ((KeyEventWrapper) n).event;
        UnaryCallback seek = (UnaryCallback) this.target;
        Boolean result;
        if (KeyEventTypes.typeOf(event) == 2
            && (Boolean) this.stateFlow.getValue()
            && !((PlayerUiState) this.state).overlayVisible) {
          long key = Converters.toLong(event.getKeyCode());
          if (KeyCodes.matches(key, KeyCodes.LEFT)) {
            seek.invoke(-10000L);
            this.onHandled.invoke();
          } else if (KeyCodes.matches(key, KeyCodes.RIGHT)) {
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
        KeyEvent event = ((KeyEventWrapper) n).event;
        JobHandle job = (JobHandle) this.target;
        PlaybackController playbackController = (PlaybackController) this.state;
        Boolean result;
        if (!KeyCodes.matches(Converters.toLong(event.getKeyCode()), KeyCodes.ESCAPE)
            && !KeyCodes.matches(Converters.toLong(event.getKeyCode()), KeyCodes.BACK)) {
          if (KeyEventTypes.typeOf(event) == 2) {
            PlayerUiState value = (PlayerUiState) this.stateFlow.getValue();
            if (!value.controlsVisible && !value.overlayVisible) {
              long key = Converters.toLong(event.getKeyCode());
              if (!KeyCodes.matches(key, KeyCodes.CENTER)
                  && !KeyCodes.matches(key, KeyCodes.ENTER)
                  && !KeyCodes.matches(key, KeyCodes.SPACE)
                  && !KeyCodes.matches(key, KeyCodes.MEDIA_PLAY_PAUSE)) {
                if (KeyCodes.matches(key, KeyCodes.LEFT)) {
                  playbackController.dispatch(NavDirection.LEFT);
                } else if (KeyCodes.matches(key, KeyCodes.RIGHT)) {
                  playbackController.dispatch(NavDirection.RIGHT);
                } else if (KeyCodes.matches(key, KeyCodes.UP)) {
                  playbackController.dispatch(NavDirection.UP);
                  try {
                    JobHandle.cancel(job);
                  } catch (Throwable ignored) {
                    // a failure here does not change the result
                  }
                } else if (KeyCodes.matches(key, KeyCodes.DOWN)) {
                  playbackController.dispatch(NavDirection.DOWN);
                  try {
                    JobHandle.cancel(job);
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
              long key = Converters.toLong(event.getKeyCode());
              if (!KeyCodes.matches(key, KeyCodes.UP)
                  && !KeyCodes.matches(key, KeyCodes.DOWN)
                  && !KeyCodes.matches(key, KeyCodes.LEFT)
                  && !KeyCodes.matches(key, KeyCodes.RIGHT)
                  && !KeyCodes.matches(key, KeyCodes.CENTER)
                  && !KeyCodes.matches(key, KeyCodes.ENTER)
                  && !KeyCodes.matches(key, KeyCodes.SPACE)) {
                if (KeyCodes.matches(key, KeyCodes.MEDIA_PLAY_PAUSE)) {
                  playbackController.player.togglePlayPause();
                  playbackController.notifyInteraction();
                } else {
                  handled = false;
                }
              } else {
                playbackController.pausePlayback();
                handled = false;
              }
            }
            result = handled;
          } else {
            result = Boolean.FALSE;
          }
        } else {
          if (KeyEventTypes.typeOf(event) == 2 && playbackController.dispatch(NavDirection.BACK).handled) {
            this.onHandled.invoke();
          }
          result = Boolean.TRUE;
        }
        return result;
      }
    }
  }
}
