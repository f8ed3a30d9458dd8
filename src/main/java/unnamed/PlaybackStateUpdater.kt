/*
 * Runs one delayed cleanup of the playback overlay. Mode 0 hides the controls after three seconds,
 * and any other mode clears the feedback after 800 ms. Each path returns at once if nothing is
 * shown; otherwise it waits, then under the controller's lock rebuilds the UI state from the
 * engine snapshot and the overlay and publishes it.
 */
package unnamed

import androidx.compose.runtime.State
import com.tornemex.videostreamer.domain.model.PlaybackSnapshot
import kotlinx.coroutines.delay

class PlaybackStateUpdater(
    private val controller: PlaybackController,
    private val uiState: State<PlaybackUiState>,
    private val mode: Byte,
) {

    suspend fun update() {
        if (mode == 0.toByte()) {
            // hide the controls after a while
            if (!uiState.value.areControlsVisible()) return
            delay(3000L)
            synchronized(controller.lock) {
                val snapshot: PlaybackSnapshot = controller.engine.stateReader.value
                var overlay = controller.state
                // The check is repeated under the lock because the state may have changed during
                // the delay.
                if (PlaybackController.buildUiState(snapshot, overlay).areControlsVisible()) {
                    overlay = overlay.copy(controlsShown = false)
                }
                controller.state = overlay
                // The UI state is published even when the overlay is unchanged.
                controller.stateFlow.value = PlaybackController.buildUiState(snapshot, overlay)
            }
        } else {
            // clear the transient feedback after a short delay
            if (uiState.value.feedback == null) return
            delay(800L)
            synchronized(controller.lock) {
                val snapshot: PlaybackSnapshot = controller.engine.stateReader.value
                var overlay = controller.state
                if (overlay.feedback != null) {
                    overlay = overlay.copy(feedback = null)
                }
                controller.state = overlay
                controller.stateFlow.value = PlaybackController.buildUiState(snapshot, overlay)
            }
        }
    }
}
