/*
 * Runs one of four suspend bodies, each working on target cast to its own type. Body 0 waits for a
 * ready handle, then collects a state flow. Body 1 repeatedly waits on frames and signals while
 * disposing an active handle. Body 2 runs one of two task entries, and any other kind runs a
 * node's pointer input handler with the node as scope. Each body reads label in its own way, and
 * create copies kind so a new instance runs the same body.
 */
package unnamed

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Suspend lambda whose body is picked by [kind]; [target] is the object that body works on.
 */
class SwitchableSuspendLambda(
    val target: Any?,
    completion: CoroutineContinuation?,
    val kind: Byte,
) : SuspendLambdaBase(2, completion), TwoArgFunction {
    /**
     * Resume point whose meaning depends on kind; a value the current body does not expect is
     * rejected as a resume before invoke.
     */
    var label: Byte = 0

    /**
     * Casts target to the type that kind expects, so a mismatched target fails here with
     * ClassCastException before any body runs.
     */
    override fun create(value: Any?, completion: CoroutineContinuation?): CoroutineContinuation = when (kind.toInt()) {
        0 -> SwitchableSuspendLambda(target as ReadyStateSource, completion, 0)
        1 -> SwitchableSuspendLambda(target as PollingOwner, completion, 1)
        2 -> SwitchableSuspendLambda(target as TwoModeTask, completion, 2)
        else -> SwitchableSuspendLambda(target as PointerInputNode, completion, 3)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as TaskScope
        val completion = p2 as CoroutineContinuation
        return when (kind.toInt()) {
            // For kind 1 the body's return value is ignored, and the suspended marker is reported
            // to the caller.
            1 -> {
                (create(scope, completion) as SwitchableSuspendLambda).invokeSuspend(UnitValue.INSTANCE)
                SuspendMarker.COROUTINE_SUSPENDED
            }

            else -> (create(scope, completion) as SwitchableSuspendLambda).invokeSuspend(UnitValue.INSTANCE)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        when (kind.toInt()) {
            0 -> {
                val source = target as ReadyStateSource
                when (label.toInt()) {
                    0 -> {
                        CoroutineUtils.throwOnFailure(result)
                        // Waits on the source's ready handle; a resume at label 1 falls through to
                        // the flow collection below.
                        val channel: RequestBuilder = source.ready
                        label = 1
                        if ((channel.handle as Awaitable).await(this) === suspended) {
                            return suspended
                        }
                    }

                    1 -> {
                        CoroutineUtils.throwOnFailure(result)
                    }

                    2 -> {
                        CoroutineUtils.throwOnFailure(result)
                        return UnitValue.INSTANCE
                    }

                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // After the handle is ready, the source's state flow is collected into a
                // StateCollector; a resume at label 2 means collection ended, so only Unit is
                // returned.
                val flow = FlowOps.buffer(source.state().flow, -1)
                val collector = StateCollector(
                    source,
                    1
                )
                label = 2
                if (flow.collect(collector, this) !== suspended) {
                    return UnitValue.INSTANCE
                }
                return suspended
            }

            1 -> {
                val owner = target as PollingOwner
                when (label.toInt()) {
                    // Labels 0 and 2 share entry; label 2 means a frame wait just finished, so the
                    // active handle is disposed before the next signal is awaited.
                    0, 2 -> {
                        CoroutineUtils.throwOnFailure(result)
                        if (label.toInt() == 2) {
                            val handle = owner.activeHandle
                            if (handle != null) {
                                (handle as ActiveHandleImpl).dispose()
                            }
                        }
                        val signal = owner.pendingSignal
                        if (signal != null) {
                            label = 1
                            if (signal.awaitNext(this) === suspended) {
                                return suspended
                            }
                        }
                    }

                    1 -> {
                        CoroutineUtils.throwOnFailure(result)
                    }

                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // While a handle is active, this waits one frame and disposes the handle, then
                // awaits the pending signal; immediate results repeat the loop, and it exits only
                // by suspending.
                while (true) {
                    if (owner.activeHandle != null) {
                        val callback = FrameCallback(27)
                        label = 2
                        if (FrameClocks.of(context).withFrame(
                                FrameCallbackAdapter(
                                    callback,
                                    1
                                ),
                                this
                            ) === suspended
                        ) {
                            break
                        }
                        val handle = owner.activeHandle
                        if (handle != null) {
                            (handle as ActiveHandleImpl).dispose()
                        }
                    }
                    val signal = owner.pendingSignal
                    if (signal != null) {
                        label = 1
                        if (signal.awaitNext(this) !== suspended) continue
                        break
                    }
                }
                return suspended
            }

            2 -> {
                when (label.toInt()) {
                    0 -> {
                        CoroutineUtils.throwOnFailure(result)
                        val task = target as TwoModeTask
                        // alternate picks which task entry runs; label 1 or 2 records which one
                        // was awaited, and either resume just finishes with Unit.
                        if (!task.alternate) {
                            label = 1
                            if (task.runPrimary(this) !== suspended) {
                                return UnitValue.INSTANCE
                            }
                        } else {
                            label = 2
                            if (task.runAlternate(this) !== suspended) {
                                return UnitValue.INSTANCE
                            }
                        }
                        return suspended
                    }

                    1, 2 -> {
                        CoroutineUtils.throwOnFailure(result)
                        return UnitValue.INSTANCE
                    }

                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
            }

            else -> {
                val node = target as PointerInputNode
                when (label.toInt()) {
                    0 -> {
                        CoroutineUtils.throwOnFailure(result)
                        // Label 2 is set before the handler starts, so any later resume of this
                        // lambda just returns Unit.
                        val handler: PointerInputEventHandler = node.pointerInputHandler
                        label = 2
                        // Runs the handler with the node as its PointerInputScope and this lambda as continuation.
                        val block: suspend PointerInputScope.() -> Unit = { with(handler) { invoke() } }
                        @Suppress("UNCHECKED_CAST")
                        val continuation = this as Continuation<Unit>
                        // The block starts without dispatch; if the handler finishes without
                        // suspending, Unit is returned at once.
                        if (block.startCoroutineUninterceptedOrReturn(node, continuation) === suspended) {
                            return suspended
                        }
                        return UnitValue.INSTANCE
                    }

                    1, 2 -> {
                        CoroutineUtils.throwOnFailure(result)
                        return UnitValue.INSTANCE
                    }

                    else -> {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
            }
        }
    }
}
