/*
 * Runs one of seven suspend bodies chosen by the kind byte, each casting the untyped first and
 * second fields to the types that body expects. The invoke receiver is used only by kind 3, which
 * treats it as a CoroutineScope, and kind 5, which forwards it as the collector target. A kind
 * whose fields hold other types fails with ClassCastException at the first cast. Kinds above 5,
 * and negative ones, fall to the join-then-perform body.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive

class PlaybackCoroutine(
    val kind: Byte,
    var first: Any?,
    val second: Any?,
) : suspend (Any?) -> Any? {

    override suspend fun invoke(receiver: Any?): Any? = when (kind.toInt()) {
        0 -> run0()
        1 -> run1()
        2 -> run2()
        3 -> run3(receiver as CoroutineScope)
        4 -> run4()
        5 -> run5(receiver)
        else -> run6()
    }

    // Waits for one frame, then forwards every value of the source's state flow.
    private suspend fun run0(): Any? {
        frameClockOf(coroutineContext).awaitFrame(FrameCallback(FrameAction(5), 1))
        // A null link ends the body with Unit without collecting anything.
        val flow = (first as PlaybackScope).link() ?: return Unit
        // No return follows because this collect is typed to return Nothing, so the body ends only
        // by cancellation or an exception.
        flow.collect(ForwardingCollector(second, 0))
    }

    // Stops the previous job, then toggles the alpha every 500 ms; the alpha drops to 0 when this ends.
    private suspend fun run1(): Nothing {
        val listener = second as ActivePlayerListener
        // Cancelling and then joining lets the old blinker's finally, which zeroes the alpha,
        // finish before this one sets it to 1; without the join the old finally could hide the new
        // blinker.
        val previousJob = first as Job?
        if (previousJob != null) {
            previousJob.cancel()
            previousJob.join()
        }
        try {
            listener.alpha.floatValue = 1f
            // When not blinking, the alpha stays at 1 until cancellation.
            if (!listener.blinking) awaitCancellation()
            // One cycle takes 1000 ms: 500 ms at alpha 1, then 500 ms at alpha 0.
            while (true) {
                delay(500L)
                listener.alpha.floatValue = 0f
                delay(500L)
                listener.alpha.floatValue = 1f
            }
        } finally {
            listener.alpha.floatValue = 0f
        }
    }

    /**
     * Chooses how a write proceeds from the store's cached state: with data present it writes
     * under the coordinator's lock, after a failed or missing read it reads again first, and final
     * states rethrow.
     */
    private suspend fun run2(): Any? {
        val request = second as RequestSettings
        val store = first as PersistentStore
        when (val current = store.cache.currentState()) {
            is DataState -> {
                return store.coordinator().lock(
                    WriteBlock(store, null, request.callerContext, request.transform, null),
                )
            }
            is ReadErrorState, is UninitializedState -> {
                // Only the caller that saw this failed state reads again; others get the read error.
                if (current !== request.lastState) {
                    throw (current as ReadErrorState).readException
                }
                // The reread runs in scope before falling through to the same locked write as the
                // data case; if the reread throws, the write is skipped.
                runInScope(ReadBlock(store, null))
            }
            is FinalState -> throw current.finalException
            is InvalidState -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
            else -> throw NoWhenBranchMatchedException()
        }
        return store.coordinator().lock(
            WriteBlock(store, null, request.callerContext, request.transform, null),
        )
    }

    // Hands every received event to the processor while the scope stays active.
    private suspend fun run3(scope: CoroutineScope): Any? {
        val processor = second as ScrollEventProcessor
        try {
            // isActive is checked only between events; a cancel while suspended in receive ends
            // the loop by exception instead.
            while (scope.coroutineContext.isActive) {
                val event = processor.events.receive()
                // Pixel thresholds are recomputed for each event, so a density change applies from
                // the next event.
                val largePx = processor.density.toPx(6f)
                val smallPx = processor.density.toPx(1f)
                processor.dispatch(processor.target, event, largePx, smallPx)
            }
        } finally {
            // processingJob is cleared however the loop ends, including cancellation or a failed
            // receive.
            processor.processingJob = null
        }
        return Unit
    }

    // Consumes queued messages until the pending count drops to zero.
    private suspend fun run4(): Any? {
        val actor = second as MessageActor
        // The loop assumes at least one message is pending; a count of zero fails with
        // IllegalStateException.
        check((actor.remaining.delegate as AtomicInteger).get() > 0)
        // Each pass consumes one message and then decrements, e.g. with remaining at 3 the body
        // runs three times and stops when the count reaches 0.
        do {
            (actor.scope as CoroutineScope).coroutineContext.ensureActive()
            val consumer = actor.consumer as SuspendTask
            val queue = actor.queue as Channel<*>
            consumer(queue.receive())
        } while ((actor.remaining.delegate as AtomicInteger).decrementAndGet() != 0)
        return Unit
    }

    /**
     * Items collected from upstream are forwarded to the invoke receiver through a collector of
     * kind 6.
     */
    private suspend fun run5(producer: Any?): Any? {
        val upstream = second as PriorityItem
        upstream.collect(ForwardingCollector(producer, 6))
        return Unit
    }

    /**
     * The action waits until the job is done, whether completed or cancelled; join throws if this
     * coroutine is itself cancelled while waiting.
     */
    private suspend fun run6(): Any? {
        (first as Job).join()
        (second as SuspendAction).perform()
        return Unit
    }
}
