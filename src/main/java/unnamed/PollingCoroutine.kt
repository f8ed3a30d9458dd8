/*
 * Runs one suspending step as a coroutine: it reads the position of a pointer change, wraps it in
 * a PackedOffset and passes it with the gesture scope to the sampler's call. create builds a fresh
 * instance bound to a completion, invoke creates one and runs its first step, and invokeSuspend
 * uses the resumed flag so the call starts once and any later resumption only finishes. Both
 * trigger values run the same steps.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope

// Passes the pointer position of [channel] to [sampler] within [scope].
@Suppress("SpellCheckingInspection")
class PollingCoroutine(
    val sampler: OffsetCallback,
    val scope: GestureScope,
    val channel: PointerChange,
    previous: Continuation<Any?>?,
    val trigger: Byte
) : CoroutineImpl(2, previous), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    /**
     * False until the sampler call is started; a resumption with it true only checks the result
     * and completes.
     */
    var resumed: Boolean = false

    @Suppress("UNCHECKED_CAST")
    override fun create(result: Any?, completion: Continuation<Unit>): Continuation<Unit> {
        return when (trigger) {
            0.toByte() -> PollingCoroutine(
                sampler,
                scope,
                channel,
                completion as Continuation<Any?>,
                0.toByte()
            )
            else -> PollingCoroutine(
                sampler,
                scope,
                channel,
                completion as Continuation<Any?>,
                1.toByte()
            )
        }
    }

    /**
     * Each call builds a new instance, so this receiver's resumed flag is not changed here.
     */
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        return when (trigger) {
            0.toByte() -> (create(p1, p2) as PollingCoroutine).invokeSuspend(Unit)
            else -> (create(p1, p2) as PollingCoroutine).invokeSuspend(Unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        var outcome: Any? = Unit
        val channel = this.channel
        val scope = this.scope
        val sampler = this.sampler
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
                    val position = channel.position
                    val offset = PackedOffset(position)
                    // Set before the call so that, if the sampler suspends, the resumption takes
                    // the finishing branch instead of sampling again.
                    this.resumed = true
                    // COROUTINE_SUSPENDED is passed up so the caller waits; any other return
                    // finishes the body with Unit, and the sampler's value is dropped.
                    if (sampler.call(scope, offset, this) === COROUTINE_SUSPENDED) {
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
                    val position = channel.position
                    val offset = PackedOffset(position)
                    this.resumed = true
                    if (sampler.call(scope, offset, this) === COROUTINE_SUSPENDED) {
                        outcome = COROUTINE_SUSPENDED
                    }
                }
                return outcome
            }
        }
    }
}
