package unnamed;

import android.os.Looper;

import com.tornemex.videostreamer.player.PlaybackService;

public final class CastSessionBinder {
    public static void bindCastSession(PlayerSupplier playerSupplier) {
        ga3 newPlayer;
        PlaybackService.playerSupplier = playerSupplier;
        if (playerSupplier != null) {
            newPlayer = (ga3) playerSupplier.get();
        } else {
            newPlayer = null;
        }
        if (newPlayer == null) {
            return;
        }
        PlaybackService playbackService = PlaybackService.instance;
        if (playbackService != null) {
            ga3 currentPlayer = playbackService.player;
            if (currentPlayer != newPlayer) {
                playbackService.player = null;
                el2 mediaSessionWrapper = playbackService.session;
                if (mediaSessionWrapper != null) {
                    pz2.h(newPlayer.canAdvertiseSession());
                    pz2.h(newPlayer.getApplicationLooper() == mediaSessionWrapper.a().getApplicationLooper());
                    pz2.s(newPlayer.getApplicationLooper() == Looper.myLooper());
                    hm2 sessionImpl = mediaSessionWrapper.a;
                    sessionImpl.getClass();
                    SessionTask sessionTask = new SessionTask(sessionImpl, newPlayer, (byte) 20);
                    gq4.V(sessionImpl.l, sessionTask);
                }
                if (currentPlayer != null) {
                    currentPlayer.release();
                }
            }
        }
    }
}
