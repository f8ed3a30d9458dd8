package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Started by PlaybackController at construction: every engine snapshot is combined with the
 * current overlay state and republished, so the player screen follows the player without
 * polling. It runs until the controller's job is cancelled.
 */
object PlaybackLoop {
    @JvmStatic
    fun launch(controller: PlaybackController, job: Job): Job =
        CoroutineScope(job + Dispatchers.Main.immediate).launch {
            controller.engine.stateReader.collect { snapshot ->
                synchronized(controller.lock) {
                    controller.stateFlow.value = PlaybackController.buildUiState(snapshot, controller.state)
                }
            }
        }
}
