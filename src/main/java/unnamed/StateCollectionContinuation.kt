package unnamed

/**
 * Consumes every pointer change of the [tc3.Initial] pass, for as long as it runs.
 */
val consumeAllPointerChanges: suspend ib4.() -> Unit = {
    while (true) {
        // The loop has no exit and ends only when the call throws, such as on cancellation.
        b(tc3.Initial).a.forEach { change ->
            change.a()
        }
    }
}
