/*
 * Runs a media3 session service that publishes one MediaSession. The session wraps a player from
 * the static playerSupplier, or else a player built by playerFactory, which this service then
 * owns. onCreate publishes the instance, sets up the notification, builds the session and adds it.
 * onDestroy removes and releases the session but releases only an owned player. When the task is
 * removed, playback that is active or pending keeps the service alive.
 */
package com.tornemex.videostreamer.player;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.session.CommandButton;
import androidx.media3.session.DefaultMediaNotificationProvider;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionService;

import com.google.common.collect.ImmutableList;
import com.tornemex.videostreamer.MainActivity;
import com.tornemex.videostreamer.R;

import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Supplier;

import unnamed.CastSessionBinder;

public final class PlaybackService extends MediaSessionService {
    public static final CastSessionBinder Companion = new CastSessionBinder();
    /**
     * onDestroy clears this only while it still points at the dying service, so an older service
     * never clears a newer one.
     */
    public static volatile PlaybackService instance;
    /**
     * This is read once in onCreate. If it is null or supplies null, playerFactory builds the
     * player instead.
     */
    public static volatile Supplier<Player> playerSupplier;
    /**
     * The default builds a fresh ExoPlayer, and a replacement only takes effect if it is set
     * before onCreate runs.
     */
    public static volatile Function<Context, Player> playerFactory = context -> new ExoPlayer.Builder(context).build();

    public MediaSession session;
    /**
     * This is non-null only for a player this service built and must release; a supplied player is
     * never stored here.
     */
    public Player player;
    public final Binder binder;
    public final MediaSession.Callback sessionCallback;

    public PlaybackService() {
        this.binder = new Binder();
        this.sessionCallback = new MediaSession.Callback() {};
    }

    @Override
    public final MediaSession onGetSession(MediaSession.ControllerInfo controllerInfo) {
        // Every controller gets the same session, which is null before onCreate and after
        // onDestroy.
        return this.session;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        // Only this exact action gets the plain Binder, compared null-safely. Other intents,
        // including a null intent, get the session binding from super.onBind.
        if (Objects.equals(action, "com.tornemex.videostreamer.player.ACTION_LOCAL_BINDER")) {
            return this.binder;
        }
        return super.onBind(intent);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        PlaybackService.instance = this;

        DefaultMediaNotificationProvider provider = new DefaultMediaNotificationProvider.Builder(this)
                .setChannelId("adaptive_streamer_playback_channel")
                .setChannelName(R.string.playback_notification_channel_name)
                .build();
        provider.setSmallIcon(R.drawable.media3_notification_small_icon);
        setMediaNotificationProvider(provider);

        Supplier<Player> supplier = PlaybackService.playerSupplier;
        Player sessionPlayer;
        // The assignment inside the condition runs only when supplier is non-null, so get() is
        // called at most once.
        if (supplier == null || (sessionPlayer = supplier.get()) == null) {
            sessionPlayer = null;
        }

        // Only a player created here is owned and released by this service
        if (sessionPlayer == null) {
            sessionPlayer = PlaybackService.playerFactory.apply(this);
            this.player = sessionPlayer;
        }

        MediaSession.Builder builder = new MediaSession.Builder(this, sessionPlayer)
                .setId("adaptive_streamer_session")
                .setCallback(this.sessionCallback)
                .setCustomLayout(buildCommandButtons());
        Intent activityIntent = new Intent(this, MainActivity.class);
        // An open MainActivity is reused rather than stacked.
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Later calls refresh the same intent.
        PendingIntent sessionActivity = PendingIntent.getActivity(this, 2001, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (sessionActivity != null) {
            builder.setSessionActivity(sessionActivity);
        }
        // The session is stored before it is added, so onGetSession and onDestroy see this same
        // object.
        addSession(this.session = builder.build());
    }

    @Override
    public final void onDestroy() {
        if (PlaybackService.instance == this) {
            PlaybackService.instance = null;
        }

        MediaSession currentSession = this.session;
        if (currentSession != null) {
            // The guard means a session that was never added, or was already removed, is only
            // released.
            if (isSessionAdded(currentSession)) {
                removeSession(currentSession);
            }
            // Failures in release are swallowed, so the player release and super.onDestroy
            // still run.
            try {
                currentSession.release();
            } catch (Exception ignored) {
            }
        }
        this.session = null;
        Player ownedPlayer = this.player;
        if (ownedPlayer != null) {
            // A supplied player never sits in this field, so it is not released here.
            ownedPlayer.release();
        }
        this.player = null;
        super.onDestroy();
    }

    @Override
    public final void onTaskRemoved(Intent intent) {
        MediaSession currentSession = this.session;
        Player sessionPlayer;
        if (currentSession != null) {
            sessionPlayer = currentSession.getPlayer();
        } else {
            sessionPlayer = null;
        }

        // Keep running while playback is ongoing or about to continue
        if (sessionPlayer != null
                && (sessionPlayer.isPlaying() || sessionPlayer.getPlayWhenReady()
                        && sessionPlayer.getPlaybackState() != Player.STATE_IDLE && sessionPlayer.getPlaybackState() != Player.STATE_ENDED)) {
            // For example, play-when-ready in STATE_BUFFERING keeps the service alive.
            // Play-when-ready in STATE_ENDED or STATE_IDLE falls through to stopping.
            return;
        }
        // This is also reached when there is no session or no player. It pauses every session's
        // player and stops the service.
        pauseAllPlayersAndStopSelf();
    }

    /**
     * Each button carries a player command, so pressing it issues a seek on the player rather than
     * a custom session command.
     */
    public static List<CommandButton> buildCommandButtons() {
        CommandButton.Builder rewind = new CommandButton.Builder(CommandButton.ICON_SKIP_BACK_10);
        rewind.setPlayerCommand(Player.COMMAND_SEEK_BACK);
        rewind.setDisplayName("Rewind 10s");
        rewind.setSlots(CommandButton.SLOT_BACK_SECONDARY);
        CommandButton.Builder forward = new CommandButton.Builder(CommandButton.ICON_SKIP_FORWARD_10);
        forward.setPlayerCommand(Player.COMMAND_SEEK_FORWARD);
        forward.setDisplayName("Forward 10s");
        forward.setSlots(CommandButton.SLOT_FORWARD_SECONDARY);
        return ImmutableList.of(rewind.build(), forward.build());
    }
}
