/*
 * Holds a node and a position; invokeSuspend passes the caller's scope and that position to the
 * node's onStart.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class PointerStartCoroutine(
    private val node: GestureNode,
    private val position: PointerOffset,
) {
    suspend fun invokeSuspend(scope: CoroutineScope) {
        node.onStart.invoke(scope, position)
    }
}
