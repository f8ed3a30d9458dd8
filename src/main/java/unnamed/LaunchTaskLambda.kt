/*
 * Collects the source's events with an EventCollector wrapping the handler and the go byte.
 */
package unnamed

suspend fun LaunchTaskLambda(
    source: EventSource,
    todo: EventHandler,
    go: Byte
) {
    val events = source.events
    val collector = EventCollector(todo, go)
    events.collect(collector)
}
