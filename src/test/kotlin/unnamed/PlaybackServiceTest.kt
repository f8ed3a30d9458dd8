/*
 * Checks that PlaybackService's media session holds the engine's player rather than one of the
 * service's own. The first test builds the service while the engine's supplier is in place and
 * expects the engine's player in the session at once. The second clears the supplier, lets the
 * service make its own player, and then checks that binding hands the session over to the engine's
 * player. tearDown resets the static playerSupplier before destroying the activity, so one test's
 * setting does not carry over to the next.
 */
package unnamed

import android.app.NotificationManager
import android.content.Context
import com.tornemex.videostreamer.MainActivity
import com.tornemex.videostreamer.player.PlaybackService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PlaybackServiceTest {
    private val stream = HlsTestStream()
    /** MainActivity through onCreate, its screen not composed: playback starts with its playQueue, as in the program. */
    private val app = Robolectric.buildActivity(MainActivity::class.java).create()
    private val engine = app.get().appContainer.playbackEngine

    @After
    fun tearDown() {
        PlaybackService.playerSupplier = null
        app.destroy()
        stream.close()
    }

    @Test
    fun serviceShowsTheEnginePlayerInItsSessionWithItsNotificationChannel() {
        // The engine hands its player to the service when it is built.
        val controller = Robolectric.buildService(PlaybackService::class.java).create()
        val service = controller.get()
        val session = service.session

        // The session holds the engine's player by identity. service.player stays null because the
        // service made no player of its own.
        assertTrue(session.player === engine.player)
        assertNull(service.player)
        // The session's custom layout has the two seek buttons, in this order.
        assertEquals(listOf("Rewind 10s", "Forward 10s"), session.customLayout.map { it.displayName.toString() })

        app.get().playQueue(listOf(stream.video("a", "First")), 0, null, phone)
        val notifications = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel is asserted only after a queue plays, and the check waits for it instead of
        // expecting it at once.
        assertTrue(idleUntil { notifications.getNotificationChannel("adaptive_streamer_playback_channel") != null })
        assertEquals("Playback", notifications.getNotificationChannel("adaptive_streamer_playback_channel").name)

        controller.destroy()
        // Destroying the service clears its static instance.
        assertNull(PlaybackService.instance)
    }

    @Test
    fun bindingTheEnginePlayerReplacesThePlayerTheServiceMadeItself() {
        // With no supplier, creating the service makes its own player and puts it in the session.
        PlaybackService.playerSupplier = null
        val controller = Robolectric.buildService(PlaybackService::class.java).create()
        val service = controller.get()
        val own = service.player
        assertNotNull(own)
        assertTrue(service.session.player === own)

        // After the bind, the session uses the engine's player and the service's own player
        // reference is null.
        CastSessionBinder.bindCastSession { engine.player }
        assertTrue(service.session.player === engine.player)
        assertNull(service.player)
        controller.destroy()
    }
}
