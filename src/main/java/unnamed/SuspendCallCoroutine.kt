/*
 * Runs one of two single-call suspending bodies as a coroutine, picked by trigger. With trigger 0
 * the state is an AnimatedOffsetHost, and its offsetAnimator is animated with delayMillis. With
 * trigger 1 the state is an OffsetAnimatable, animated to delayMillis wrapped as a PackedOffset
 * using AnimationDefaults.offsetSpec. The resumed flag makes the first invokeSuspend start the
 * call and any later one only check the result.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope

// Two merged coroutine bodies selected by [trigger]; each makes a single suspending call.
@Suppress("SpellCheckingInspection", "POSSIBLE_HEAP_POLLUTION_VIA_ARRAY_ELEMENT_ASSIGNMENT")
class SuspendCallCoroutine(
    val state: Any?,
    val delayMillis: Long,
    completion: Continuation<Any?>?,
    val trigger: Byte
) : CoroutineImpl(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    var resumed: Boolean = false

    @Suppress("UNCHECKED_CAST")
    override fun create(result: Any?, completion: Continuation<Unit>): Continuation<Unit> {
        return when (trigger) {
            // The cast checks the state against the type this trigger needs, so a mismatched state
            // fails here with ClassCastException before any animation starts.
            0.toByte() -> SuspendCallCoroutine(
                state as AnimatedOffsetHost,
                delayMillis,
                completion as Continuation<Any?>,
                0.toByte()
            )
            else -> SuspendCallCoroutine(
                state as OffsetAnimatable,
                delayMillis,
                completion as Continuation<Any?>,
                1.toByte()
            )
        }
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        return when (trigger) {
            0.toByte() -> (create(p1, p2) as SuspendCallCoroutine).invokeSuspend(
                Unit
            )
            else -> (create(p1, p2) as SuspendCallCoroutine).invokeSuspend(
                Unit
            )
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        var outcome: Any? = Unit
        when (trigger) {
            0.toByte() -> {
                val resumed = this.resumed
                if (resumed) {
                    if (resumed) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val animator = (state as AnimatedOffsetHost).offsetAnimator
                    // Set before the call so that a resumption after suspension goes to the
                    // finishing branch instead of animating again.
                    this.resumed = true
                    if (animator.animateTo(delayMillis, this) === COROUTINE_SUSPENDED) {
                        outcome = COROUTINE_SUSPENDED
                    }
                }
                return outcome
            }
            else -> {
                val resumed = this.resumed
                if (resumed) {
                    if (resumed) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val animatable = state as OffsetAnimatable
                    // In this branch the Long in delayMillis is wrapped as a PackedOffset and used
                    // as the target, not as a duration.
                    val target = PackedOffset(delayMillis)
                    val spec = AnimationDefaults.offsetSpec
                    this.resumed = true
                    // A suspended animation returns COROUTINE_SUSPENDED to the caller; otherwise
                    // the body ends with Unit and the animation's result is dropped.
                    if (OffsetAnimatable.animateTo(animatable, target, spec, this, 12) === COROUTINE_SUSPENDED) {
                        outcome = COROUTINE_SUSPENDED
                    }
                }
                return outcome
            }
        }
    }
}
