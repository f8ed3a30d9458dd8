/*
 * Runs the block against a StateProducerScope that pairs the produced state with the caller's
 * coroutine context.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

suspend fun WrappedInvokeLambda(
    value: CoroutineScope,
    state: ProducedState,
    block: suspend (StateProducerScope) -> Unit
) {
    val scope = StateProducerScope(state, value.coroutineContext)
    block.invoke(scope)
}
