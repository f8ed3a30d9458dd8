/*
 * Pointer helpers that feed a tracked pointer into OverscrollPhysics, plus a walk over a view
 * hierarchy. resolveEdges stores the tracked pointer's id in lastDelta and its position in
 * pendingDelta after each event, then resets the id to PointerKey(-1L) once nothing is pressed.
 * observe reports one press position. viewTree lazily yields a view followed by what
 * DescendantIterator produces.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

class ScopeJob(
    private val overscroll: OverscrollPhysics,
) {
    // Follows the first pressed pointer, switching to another pressed one when it lifts, until none is pressed.
    suspend fun PointerEventReader.resolveEdges() {
        val down = awaitDown()
        overscroll.lastDelta = down.id
        overscroll.pendingDelta = down.position

        while (true) {
            val event = awaitEvent(PointerPass.Main)
            val pressedChanges = event.changes.filter { change -> change.pressed }
            // The same id is kept while it stays pressed; otherwise the first pressed change takes
            // over.
            val nextChange = pressedChanges.firstOrNull { change ->
                change.id == overscroll.lastDelta
            } ?: pressedChanges.firstOrNull()

            nextChange?.let {
                overscroll.lastDelta = it.id
                overscroll.pendingDelta = it.position
            }

            // When the last pointer lifts, nextChange is null, so pendingDelta keeps the position
            // from the previous event.
            if (pressedChanges.isEmpty()) {
                overscroll.lastDelta = PointerKey(-1L)
                break
            }
        }
    }

    suspend fun PointerEventReader.observe(block: (PointerOffset) -> Unit) {
        val press = awaitPress()
        press.consume()
        block(press.position)
        // block runs at press time, before the release is awaited; the release is consumed only
        // when awaitRelease returns one.
        awaitRelease(PointerPass.Main)?.consume()
    }

    fun viewTree(view: View): Sequence<View> = sequence {
        yield(view)
        if (view is ViewGroup) {
            yieldAll(DescendantIterator(view.childIterator()))
        }
    }
}
