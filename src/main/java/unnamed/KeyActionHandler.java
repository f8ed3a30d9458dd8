/*
 * Handles key events whose code appears in SliderTheme.breakpoints: the first key-down launches
 * one PressAction, key-up launches another unless pressedState is set, and every such key is
 * consumed; other keys return false.
 */
package unnamed;

import android.view.KeyEvent;

public final class KeyActionHandler implements UnaryCallback {
  public final ActionScope scope;
  public final Callback onConsumed;
  public final FocusNavigator navigator;
  public final FocusState focusState;
  public final StateHolder pressedState;

  public KeyActionHandler(ActionScope n, Callback n2, FocusNavigator n3, FocusState n4, StateHolder n5) {
    this.scope = n;
    this.onConsumed = n2;
    this.navigator = n3;
    this.focusState = n4;
    this.pressedState = n5;
  }

  @Override
  public final Object invoke(Object n) {
    boolean bl;
    KeyEvent keyEvent = ((KeyEventWrapper)n).event;
    if (ArrayUtils2.contains(SliderTheme.breakpoints, keyEvent.getKeyCode())) {
      if (keyEvent.getAction() == 0) {
        // Action 0 is key-down; auto-repeats are ignored, so holding a key launches only one
        // press.
        if (keyEvent.getRepeatCount() == 0) {
          LaunchKt.launch(this.scope, null, new PressAction(this.navigator, this.focusState, null, (byte)4), 3);
        }
      } else if (keyEvent.getAction() == 1) {
        // On key-up, a false pressedState launches the release action and calls onConsumed if
        // present; a true one is only reset to false.
        if (!((Boolean)this.pressedState.getValue()).booleanValue()) {
          LaunchKt.launch(this.scope, null, new PressAction(this.navigator, this.focusState, null, (byte)5), 3);
          Callback callback = this.onConsumed;
          if (callback != null) {
            callback.invoke();
          }
        } else {
          this.pressedState.setValue(false);
        }
      }
      bl = true;
    } else {
      bl = false;
    }
    return bl;
  }
}
