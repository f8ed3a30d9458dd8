/*
 * Feeds the hub's interactions flow into a new InteractionListCollector, built per call from an
 * empty list, the sink state and mode.
 */
package unnamed

import androidx.compose.runtime.State
import java.util.ArrayList

class ListCollector(
    private val store: InteractionHub,
    private val sink: State<Boolean>,
    private val mode: Byte
) {

    suspend fun collect(): Unit {
        store.interactions.collect(
            InteractionListCollector(ArrayList<Any?>(), sink, mode)
        )
    }
}
