/*
 * Reads the store's data, lets each pending init task change it through a shared builder, then
 * snapshots the resulting state with its hash and the coordinator's version.
 */
package unnamed

import kotlin.jvm.internal.Ref

suspend fun CollectFlowLambda(
    source: StoreEngine,
    loadingDelayMs: ReadOptions,
    block: RequestBuilder
): StoreSnapshot {
    val job = InitLock()
    val composer = Ref.BooleanRef()
    val stateRef = Ref.ObjectRef<Any?>()
    stateRef.element = source.readData(true, loadingDelayMs).value

    val builder = InitTaskApi(job, composer, stateRef, source)
    val tasks = block.initTasks
    if (tasks != null) {
        for (task in tasks) {
            task.invoke(builder)
        }
    }
    // Clearing the list means these tasks are not run again by a later call of this function.
    block.initTasks = null

    job.lock()

    try {
        composer.element = true
    } finally {
        job.unlock(null)
    }

    val prefs = stateRef.element
    // A null state gives hash 0.
    val hash = prefs?.hashCode() ?: 0
    val bytes = source.coordinator().getVersion()

    return StoreSnapshot(hash, bytes, prefs)
}
