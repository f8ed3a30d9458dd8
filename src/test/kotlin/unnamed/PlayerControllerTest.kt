/*
 * Drives PlaybackController and its helpers against the real engine: the command handler, the
 * state updater, the D-pad and brightness listeners, and the picture-in-picture receiver. Results
 * are read from the controller's read-only UI state and from the player. Tests that need media
 * call playing(), which starts a one-item queue and waits until it plays with a 60 s duration. The
 * others act on the controller without media. Time moves by idling Robolectric's main looper,
 * which runs delayed work such as hiding the controls and clearing feedback.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.core.content.ContextCompat
import com.tornemex.videostreamer.MainActivity
import com.tornemex.videostreamer.domain.model.VideoResizeMode
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlayerControllerTest {
    private val stream = HlsTestStream()
    /** MainActivity through onCreate, its screen not composed: playback starts with its playQueue, as in the program. */
    private val app = Robolectric.buildActivity(MainActivity::class.java).create()
    private val engine = app.get().appContainer.playbackEngine
    /**
     * Shared by most tests with a callback that does nothing. The autoplay test builds its own
     * controller to record the values the callback receives.
     */
    private val controller = PlaybackController(engine) {}
    /**
     * A getter, so each use reads the state's current value.
     */
    private val ui get() = controller.readOnlyState.value

    @After
    fun tearDown() {
        // Runs what the Compose state writes queued: a task Robolectric drops stalls Compose's
        // main dispatcher for the later screen tests of the same JVM.
        idle(100)
        controller.job.cancel()
        app.destroy()
        stream.close()
    }

    private fun playing() {
        app.get().playQueue(listOf(stream.video("a", "First")), 0, null, phone)
        assertTrue(idleUntil { ui.snapshot.isPlaying && ui.snapshot.durationMs == 60_000L })
    }

    /**
     * Advances the main looper's clock by ms and runs the tasks that fall due within that time.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun playPauseAndSeeksReachTheScreenStateClampedToTheDuration() {
        playing()
        controller.togglePlayPause()
        assertTrue(idleUntil { !ui.snapshot.isPlaying })
        controller.togglePlayPause()
        assertTrue(idleUntil { ui.snapshot.isPlaying })

        // Rewinding 10 s from near the start is clamped to 0, so the feedback pairs the requested
        // -10 s with the target 0.
        controller.seekBy(-10_000L)
        idle(50)
        assertTrue(engine.player.currentPosition < 1_000L)
        assertEquals(SeekFeedback(-10, 0L), ui.feedback)

        // Worked case: 45 000 + 30 000 = 75 000 ms, clamped to the 60 000 ms duration. That gives
        // SeekFeedback(30, 60 000) and a position within 59–60 s.
        engine.seekTo(45_000L)
        idle(50)
        controller.seekBy(30_000L)
        idle(50)
        assertTrue(engine.player.currentPosition in 59_000L..60_000L)
        assertEquals(SeekFeedback(30, 60_000L), ui.feedback)
    }

    @Test
    fun speedBoostMuteAndResizeChangeTheScreenState() {
        // In these tests handler 1 takes a speed. The value must reach both the snapshot and
        // ExoPlayer's playback parameters.
        PlayerCommandHandler(controller, 1).invoke(1.5f)
        assertEquals(1.5f, ui.snapshot.playbackSpeed)
        assertEquals(1.5f, engine.exoPlayer.playbackParameters.speed)

        // Handler 2 takes a volume boost in dB.
        PlayerCommandHandler(controller, 2).invoke(12)
        assertEquals(12, ui.snapshot.volumeBoostDb)

        // Muting sets the player volume to 0, and unmuting restores 1.
        controller.toggleMute()
        assertTrue(ui.snapshot.isMuted)
        assertEquals(0f, engine.player.volume)
        controller.toggleMute()
        assertFalse(ui.snapshot.isMuted)
        assertEquals(1f, engine.player.volume)

        controller.setResizeMode(VideoResizeMode.ZOOM)
        assertEquals(VideoResizeMode.ZOOM, ui.resizeMode)
        // Changing the resize mode also publishes a ResizeModeChange as feedback.
        assertEquals(ResizeModeChange(VideoResizeMode.ZOOM), ui.feedback)
        controller.setResizeMode(VideoResizeMode.FIT)
        assertEquals(VideoResizeMode.FIT, ui.resizeMode)
    }

    @Test
    fun controlsHideAfterThreeSeconds() {
        assertTrue(ui.areControlsVisible())
        // The updater is launched on Dispatchers.Main so its delays run on the main looper that
        // idle advances. The checks at 2 900 ms and 3 100 ms bracket a 3 s hide.
        CoroutineScope(Dispatchers.Main).launch {
            PlaybackStateUpdater(controller, mutableStateOf(ui), 0).update()
        }
        idle(2_900)
        assertTrue(ui.areControlsVisible())
        idle(200)
        assertFalse(ui.areControlsVisible())
    }

    @Test
    fun seekFeedbackClearsAfterEightHundredMilliseconds() {
        // Seeking 10 s from 0 gives SeekFeedback(10, 10 000). Updater 1 clears it between 700 ms
        // and 900 ms.
        controller.seekBy(10_000L)
        assertEquals(SeekFeedback(10, 10_000L), ui.feedback)
        CoroutineScope(Dispatchers.Main).launch {
            PlaybackStateUpdater(controller, mutableStateOf(ui), 1).update()
        }
        idle(700)
        assertEquals(SeekFeedback(10, 10_000L), ui.feedback)
        idle(200)
        assertEquals(null, ui.feedback)
    }

    @Test
    fun autoplaySwitchStopsAtItemEndsOrGoesOnToThePrebufferedNextItem() {
        val modes = mutableListOf<Boolean>()
        // The callback records each autoplay value it receives. Autoplay is switched off before
        // the queue starts, so the queue is built with pausing at item ends already on.
        val controller = PlaybackController(engine) { modes += it }
        PlayerCommandHandler(controller, 4).invoke(false)
        app.get().playQueue(listOf(stream.video("a", "First"), stream.video("b", "Second")), 0, null, phone)
        assertTrue(engine.exoPlayer.pauseAtEndOfMediaItems)
        assertFalse(controller.readOnlyState.value.snapshot.autoplayEnabled)

        PlayerCommandHandler(controller, 4).invoke(true)
        assertFalse(engine.exoPlayer.pauseAtEndOfMediaItems)
        assertTrue(controller.readOnlyState.value.snapshot.autoplayEnabled)
        // Once autoplay is back on, the next item is expected to be prebuffered.
        assertTrue(idleUntil { controller.readOnlyState.value.snapshot.isNextPrebuffered })
        // One call per switch, in order: false, then true.
        assertEquals(listOf(false, true), modes)
        // tearDown cancels only the shared controller's job, so this local controller's job is
        // cancelled here.
        controller.job.cancel()
    }

    @Test
    fun dpadKeysReachTheController() {
        playing()
        var left = 0
        val backPressed = mutableListOf<Unit>()
        // Built from the controller, a back callback that records presses, a copy of the current
        // state and null.
        val keys = DpadKeyListener(controller, { backPressed += Unit }, controller.readOnlyState.let { mutableStateOf(it.value) }, null)
        // Wraps an Android key-down event in Compose's KeyEvent.
        fun press(code: Int) = KeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, code))
        // Called as Compose's onKeyEvent calls it.
        fun DpadKeyListener.key(event: KeyEvent) = (this as (KeyEvent) -> Boolean)(event)

        // BACK closes the controls first; with nothing left open it is handled (leave the player).
        assertTrue(keys.key(press(android.view.KeyEvent.KEYCODE_BACK)))
        // The controls close and the back callback is not called.
        assertFalse(ui.areControlsVisible())
        assertTrue(backPressed.isEmpty())

        engine.seekTo(30_000L)
        // With the controls hidden, LEFT seeks back 10 s: 30 s becomes about 20 s, and the
        // controls show again.
        val hidden = DpadKeyListener(controller, { backPressed += Unit }, mutableStateOf(ui), null)
        assertTrue(hidden.key(press(android.view.KeyEvent.KEYCODE_DPAD_LEFT)))
        idle(50)
        assertTrue(engine.player.currentPosition in 19_000L..21_000L)
        assertTrue(ui.areControlsVisible())

        // This form takes the state, a seek function, the callback that counts into left, and a
        // flag set to true. RIGHT seeks 10 s forward, from about 20 s to about 30 s, and calls
        // that callback once.
        val seekKeys = DpadKeyListener(ui, { ms: Long -> controller.seekBy(ms) }, { left++ }, mutableStateOf(true))
        assertTrue(seekKeys.key(press(android.view.KeyEvent.KEYCODE_DPAD_RIGHT)))
        assertEquals(1, left)
        idle(50)
        assertTrue(engine.player.currentPosition in 29_000L..31_000L)

        // After BACK is dispatched to the controller, BACK on a new listener reaches the back
        // callback exactly once.
        controller.dispatch(NavDirection.BACK)
        assertTrue(DpadKeyListener(controller, { backPressed += Unit }, mutableStateOf(ui), null).key(press(android.view.KeyEvent.KEYCODE_BACK)))
        assertEquals(1, backPressed.size)
    }

    @Test
    fun brightnessDragSetsTheStateAndTheWindow() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val brightness = mutableFloatStateOf(0.5f)
        // The drag height is 1 000 px, so the -100 px move is one tenth of it.
        val drag = BrightnessDragListener(
            mutableIntStateOf(1_000), controller, activity, { _, _ -> }, mutableStateOf(BrightnessMode.BRIGHTNESS),
            brightness, mutableStateOf(null),
        )
        // A pressed pointer at the origin. Only whether it gets consumed is checked.
        val change = PointerInputChange(PointerId(0L), 0L, Offset.Zero, true, 0L, Offset.Zero, true, false)
        // Dragging up by a tenth of the height brightens by 0.1.
        drag.invoke(change, -100f)

        // From 0.5 the level becomes 0.6, shown in the feedback as 60. The same value reaches the
        // window's screenBrightness, and the pointer change is consumed.
        assertEquals(0.6f, ui.brightness, 0.001f)
        assertEquals(BrightnessChange(0.6f, 60), ui.feedback)
        assertEquals(0.6f, activity.window.attributes.screenBrightness, 0.001f)
        assertTrue(change.isConsumed)
    }

    @Test
    fun pictureInPictureActionsReachSeekAndPlayPause() {
        playing()
        val context = RuntimeEnvironment.getApplication()
        // As MainActivity builds and registers it.
        val receiver = PipActionReceiver(
            { controller.seekBy(-10_000L) },
            { controller.togglePlayPause() },
            { controller.seekBy(10_000L) },
        )
        // Holds the three helper actions. The receiver is registered as not exported, and the
        // broadcasts below name this package.
        val filter = IntentFilter().apply {
            addAction(PictureInPictureHelper.ACTION_REWIND)
            addAction(PictureInPictureHelper.ACTION_PLAY_PAUSE)
            addAction(PictureInPictureHelper.ACTION_FORWARD)
        }
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val params = PictureInPictureHelper().buildParams(activity, true, true, 31)
        // With the player playing, the middle action is titled Pause.
        assertEquals(listOf("Rewind 10s", "Pause", "Forward 10s"), params.actions.map { it.title.toString() })

        engine.seekTo(30_000L)
        // 30 s plus 10 s gives about 40 s, and the rewind brings it back to about 30 s. Each idle
        // lets the main looper deliver the broadcast before the position is read.
        context.sendBroadcast(Intent(PictureInPictureHelper.ACTION_FORWARD).setPackage(context.packageName))
        idle(50)
        assertTrue(engine.player.currentPosition in 40_000L..41_000L)
        context.sendBroadcast(Intent(PictureInPictureHelper.ACTION_REWIND).setPackage(context.packageName))
        idle(50)
        assertTrue(engine.player.currentPosition in 30_000L..31_000L)
        context.sendBroadcast(Intent(PictureInPictureHelper.ACTION_PLAY_PAUSE).setPackage(context.packageName))
        assertTrue(idleUntil { !ui.snapshot.isPlaying })
    }
}
