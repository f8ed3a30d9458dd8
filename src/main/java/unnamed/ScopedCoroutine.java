/*
 * Coroutine step that keeps a TriFunction body and runs it inside SharedLambdas.runScoped through
 * an ExecuteBlock tied to this instance and the collector.
 */
package unnamed;

public final class ScopedCoroutine extends BaseCoroutine {
    public final TriFunction body;

    public ScopedCoroutine(TriFunction body, ScopeRef scopeRef, ContextElementType contextElementType, int i, OverflowPolicy overflowPolicy) {
        super(scopeRef, contextElementType, i, overflowPolicy);
        this.body = body;
    }

    @Override
    public final CoroutineCopy copy(ContextElementType elementType, int priority, OverflowPolicy overflowPolicy) {
        // A copy keeps the same body and parent scope and changes only the element type, priority
        // and overflow policy.
        return new ScopedCoroutine(this.body, this.parentScope, elementType, priority, overflowPolicy);
    }

    @Override
    public final Object execute(ValueCollector collector, Resumable continuation) {
        Object result = SharedLambdas.runScoped(new ExecuteBlock(this, collector, null), continuation);
        // The suspension marker is passed back unchanged so the caller suspends; otherwise
        // completion yields Unit.
        if (result == SuspendState.COROUTINE_SUSPENDED) return result;
        return Unit.INSTANCE;
    }
}
