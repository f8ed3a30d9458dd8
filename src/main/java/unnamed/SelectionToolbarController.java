/*
 * Holds a view, two callbacks and three ActionRunnable objects tagged 0, 1 and 2 that refer back
 * to this controller; the first is wrapped in actionHandler. Selection input is handled by running
 * a HandleSelectionInput inside a coroutine scope that collects from gestureFlow.
 */
package unnamed;

import android.view.ActionMode;
import android.view.View;

public final class SelectionToolbarController implements SelectionCallback {
    public final ActionHandlerHolder actionHandler;
    public ActionMode actionMode;
    public ToolbarCallback callback;
    public final GestureFlow gestureFlow;
    public final ActionRunnable hideHandle;
    public Runnable hideAction;
    public final ActionRunnable showHandle;
    public final View view;
    public final UnaryCallback onSelectionAction;
    public final NoArgCallback rectCallback;

    public SelectionToolbarController(View view, UnaryCallback onSelectionAction, NoArgCallback rectCallback) {
        this.view = view;
        this.onSelectionAction = onSelectionAction;
        this.rectCallback = rectCallback;
        this.gestureFlow = new GestureFlow();
        this.actionHandler = new ActionHandlerHolder(new ActionRunnable(this, (byte) 0));
        this.showHandle = new ActionRunnable(this, (byte) 1);
        this.hideHandle = new ActionRunnable(this, (byte) 2);
    }

    @Override
    public final Object handleSelectionInput(ModifierConfig modifierConfig, ContinuationRef continuation) {
        HandleSelectionInput handleSelectionInput = new HandleSelectionInput(this, modifierConfig, null, (byte) 0);
        GestureFlow gestureFlow = this.gestureFlow;
        gestureFlow.getClass();
        Object result = LaunchKt.coroutineScope(new CollectBlock(gestureFlow, handleSelectionInput, null, (byte) 1), continuation);
        // COROUTINE_SUSPENDED is passed up so the caller suspends as well; any completed result is
        // reported as Unit.
        return result == SuspendState.COROUTINE_SUSPENDED ? result : UnitValue.INSTANCE;
    }
}
