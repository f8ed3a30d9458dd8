package unnamed;

import androidx.media3.common.Player;
import androidx.media3.session.MediaSession;

import com.tornemex.videostreamer.player.PlaybackService;

import java.util.function.Supplier;

/**
 * Hands the service the player to show in its session: the engine's player, local or Cast. A
 * running service switches its session to it and releases the player it made itself.
 */
public final class CastSessionBinder {
    public static void bindCastSession(Supplier<Player> playerSupplier) {
        Player newPlayer;
        PlaybackService.playerSupplier = playerSupplier;
        if (playerSupplier != null) {
            newPlayer = playerSupplier.get();
        } else {
            newPlayer = null;
        }
        if (newPlayer == null) {
            return;
        }
        PlaybackService playbackService = PlaybackService.instance;
        if (playbackService != null) {
            Player currentPlayer = playbackService.player;
            if (currentPlayer != newPlayer) {
                playbackService.player = null;
                MediaSession session = playbackService.session;
                if (session != null) {
                    session.setPlayer(newPlayer);
                }
                if (currentPlayer != null) {
                    currentPlayer.release();
                }
            }
        }
    }
}
