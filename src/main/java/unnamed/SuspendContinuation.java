/*
 * Holds the state of one SuspendingTask.execute run across suspensions: the saved context, frame,
 * resumed result and label. invokeSuspend stores the resumed value, sets the top bit of label, and
 * calls execute again with this continuation.
 */
package unnamed;

public final class SuspendContinuation extends BaseContinuation {
    public SuspendContext context;
    public SuspendFrame frame;
    public Object result;
    public int label;
    public final SuspendingTask owner;

    public SuspendContinuation(SuspendingTask task, BaseContinuation completion) {
        super(completion);
        this.owner = task;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
