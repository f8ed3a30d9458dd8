/*
 * Wraps a suspend action as a scope-receiving lambda that performs it for every kind byte.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class FlagCoroutine(
    val kind: Byte,
    val flow: SuspendAction,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind.toInt()) {
            0 -> flow.perform()
            else -> flow.perform()
        }
    }
}
