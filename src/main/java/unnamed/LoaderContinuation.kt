/*
 * Packages a call to owner.loader.load(index) as a suspend function object taking a
 * CoroutineScope.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class LoaderContinuation(
    val owner: LoaderOwner,
    val index: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.loader.load(index)
    }
}
