package unnamed

import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import android.os.Build
import android.util.Rational

/**
 * Receives the picture-in-picture buttons' broadcasts (the activity registers it for the three
 * actions while started) and runs the matching player action.
 */
class PipActionReceiver(
    val onRewind: () -> Unit,
    val onPlayPause: () -> Unit,
    val onForward: () -> Unit,
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            PictureInPictureHelper.ACTION_REWIND -> onRewind()
            PictureInPictureHelper.ACTION_PLAY_PAUSE -> onPlayPause()
            PictureInPictureHelper.ACTION_FORWARD -> onForward()
        }
    }
}

/** Builds the picture-in-picture window's parameters: 16:9 with rewind, play/pause and forward. */
class PictureInPictureHelper {
    /**
     * The middle button shows pause while playing. [autoEnter] lets the system enter PiP on its
     * own when the user leaves the app, which exists from API 31 on.
     */
    fun buildParams(activity: android.app.Activity, isPlaying: Boolean, autoEnter: Boolean, sdkInt: Int): PictureInPictureParams {
        val actions = listOf(
            action(activity, ACTION_REWIND, android.R.drawable.ic_media_rew, "Rewind 10s", 1),
            if (isPlaying) action(activity, ACTION_PLAY_PAUSE, android.R.drawable.ic_media_pause, "Pause", 2)
            else action(activity, ACTION_PLAY_PAUSE, android.R.drawable.ic_media_play, "Play", 2),
            action(activity, ACTION_FORWARD, android.R.drawable.ic_media_ff, "Forward 10s", 3),
        )
        val builder = PictureInPictureParams.Builder()
            .setAspectRatio(Rational(16, 9))
            .setActions(actions)
        if (sdkInt >= Build.VERSION_CODES.S) builder.setAutoEnterEnabled(autoEnter)
        return builder.build()
    }

    /** The broadcast names this app's package, so only the app's own receiver gets it. */
    private fun action(context: Context, name: String, icon: Int, title: String, requestCode: Int): RemoteAction {
        val intent = Intent(name).setPackage(context.packageName)
        val pending = PendingIntent.getBroadcast(
            context, requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        return RemoteAction(Icon.createWithResource(context, icon), title, title, pending)
    }

    companion object {
        const val ACTION_REWIND = "com.tornemex.videostreamer.player.PIP_REWIND_10S"
        const val ACTION_PLAY_PAUSE = "com.tornemex.videostreamer.player.PIP_PLAY_PAUSE"
        const val ACTION_FORWARD = "com.tornemex.videostreamer.player.PIP_FORWARD_10S"
    }
}
