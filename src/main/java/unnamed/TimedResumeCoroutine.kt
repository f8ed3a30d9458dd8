/*
 * Waits delayMillis in two delays, the last one 8 ms long, then resumes the continuation held by
 * resultHolder with a TimeoutElapsedException carrying delayMillis. label records progress, so
 * each resumption continues with the step after the delay that suspended.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope

// Waits out [delayMillis] in two steps, then fails the held continuation with a timeout.
@Suppress("SpellCheckingInspection")
class TimedResumeCoroutine(
    val delayMillis: Long,
    val resultHolder: PendingContinuationHolder,
    previous: Continuation<Any?>?
) : CoroutineImpl(2, previous), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    /**
     * 0 before the first delay, 1 while waiting delayMillis - 8, 2 while waiting the last 8 ms.
     */
    var label: Byte = 0

    @Suppress("UNCHECKED_CAST")
    override fun create(result: Any?, completion: Continuation<Unit>): Continuation<Unit> {
        return TimedResumeCoroutine(delayMillis, resultHolder, completion as Continuation<Any?>)
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        return (create(scope, completion) as TimedResumeCoroutine).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (label) {
            0.toByte() -> {
                ResultChecks.throwOnFailure(result)
                label = 1
                // For example, delayMillis 300 waits 292 ms and then 8 ms, for 300 in total.
                if (SuspendHelpers.delay(delayMillis - 8L, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                label = 2
                if (SuspendHelpers.delay(8L, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            1.toByte() -> {
                ResultChecks.throwOnFailure(result)
                label = 2
                if (SuspendHelpers.delay(8L, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            2.toByte() -> {
                ResultChecks.throwOnFailure(result)
            }
            else -> {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }

        // The holder is read only after the wait, so it sees whichever continuation is held at
        // that moment; if it holds none, the coroutine just ends.
        val pending = resultHolder.continuation
        if (pending != null) {
            pending.resumeWith(Result.failure(TimeoutElapsedException(delayMillis)))
        }
        return Unit
    }
}
