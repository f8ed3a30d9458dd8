package com.tornemex.videostreamer.player;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import androidx.media3.session.MediaSessionService;

import com.tornemex.videostreamer.MainActivity;
import com.tornemex.videostreamer.R;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.SessionControllerInfo;
import unnamed.FrozenList;
import unnamed.WrappedLoader;
import unnamed.PlaybackSession;
import unnamed.Player;
import unnamed.HandlerUtil;
import unnamed.FactoryFunction;
import unnamed.SessionDefaults;
import unnamed.ImageLoader;
import unnamed.SessionCallback;
import unnamed.NotificationProviderBuilder;
import unnamed.NotificationProvider;
import unnamed.ButtonSet;
import unnamed.ListFactory;
import unnamed.CastSessionBinder;
import unnamed.Comparisons;
import unnamed.CommandButtonBuilder;
import unnamed.LocalBinder;
import unnamed.SessionButton;
import unnamed.DeferredAction;
import unnamed.Preconditions;
import unnamed.CachingImageLoader;
import unnamed.ValueSupplier;
import unnamed.LoaderAdapter;
import unnamed.SessionBuilder;
import unnamed.SafeImageLoader;
import unnamed.ImmutableIntList;
import unnamed.SessionListener;

/**
 * Hosts the single media session. It releases the player only if it created that player itself.
 */
public final class PlaybackService extends MediaSessionService {
    public static final CastSessionBinder Companion = new CastSessionBinder();
    /**
     * Set in onCreate. onDestroy clears it only while it still points to this service.
     */
    public static volatile PlaybackService instance;
    /**
     * If this supplies a non-null player, the session uses it and onDestroy leaves it unreleased.
     */
    public static volatile ValueSupplier playerSupplier;
    public static volatile FactoryFunction playerFactory = new FactoryFunction((byte) 3);

    public PlaybackSession session;
    public Player player;
    public final LocalBinder binder;
    public final SessionCallback sessionCallback;

    public PlaybackService() {
        this.binder = new LocalBinder();
        this.sessionCallback = new SessionCallback(this);
    }

    @Override
    public final PlaybackSession i(SessionControllerInfo controllerInfo) {
        return this.session;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        // Only this action receives the in-process binder. Any other intent, or a null one, goes
        // to the media session binding.
        if (Comparisons.areEqual(action, "com.tornemex.videostreamer.player.ACTION_LOCAL_BINDER")) {
            return this.binder;
        }
        return super.onBind(intent);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        PlaybackService.instance = this;

        NotificationProviderBuilder providerBuilder = new NotificationProviderBuilder(this);
        providerBuilder.channelId = "adaptive_streamer_playback_channel";
        providerBuilder.channelNameResourceId = R.string.playback_notification_channel_name;
        // Each builder may be built once. A second build fails here.
        Preconditions.checkState(!providerBuilder.built);
        NotificationProvider provider = new NotificationProvider(providerBuilder);
        providerBuilder.built = true;
        provider.smallIconResourceId = R.drawable.media3_notification_small_icon;
        HandlerUtil.postOrRun(this.m, new DeferredAction(this, provider, (byte) 23));

        ValueSupplier supplier = PlaybackService.playerSupplier;
        Player sessionPlayer;
        if (supplier == null || (sessionPlayer = (Player) supplier.get()) == null) {
            getApplication();
            sessionPlayer = null;
        }

        // Only a player created here is owned and released by this service
        if (sessionPlayer == null) {
            sessionPlayer = (Player) PlaybackService.playerFactory.invoke(this);
            this.player = sessionPlayer;
        }

        SessionBuilder builder = new SessionBuilder(this, sessionPlayer);
        builder.id = "adaptive_streamer_session";
        builder.callback = this.sessionCallback;
        builder.customLayout = FrozenList.copyOf(buildCommandButtons());
        Intent activityIntent = new Intent(this, MainActivity.class);
        // Intent.FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP, so an open MainActivity is
        // reused rather than stacked.
        activityIntent.setFlags(603979776);
        // PendingIntent.FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE; later calls refresh the same intent.
        PendingIntent activity = PendingIntent.getActivity(this, 2001, activityIntent, 201326592);
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= 31) {
                // From API 31 the session activity must be an activity PendingIntent.
                Preconditions.checkArgument(activity.isActivity());
            }
            builder.sessionActivity = activity;
        }

        // Marks the builder used. Building it again fails the check.
        Preconditions.checkState(!builder.built);
        builder.built = true;
        Context context = builder.context;
        Object lock = PlaybackSession.sessionLock;
        int maxBitmapSize = (Integer) SessionDefaults.bitmapSize.get();
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < 27) {
            // Below API 27 the limit is at least 320dp in pixels. At density 2.0 that is 640.
            maxBitmapSize = Math.max(maxBitmapSize,
                    (int) TypedValue.applyDimension(1, 320.0F, context.getResources().getDisplayMetrics()));
        }

        ImageLoader loader = builder.bitmapLoader;
        if (loader == null) {
            LoaderAdapter adapter = new LoaderAdapter(context);
            // One less than twice the limit. A 512 limit gives 1023.
            adapter.sizeLimit = (maxBitmapSize << 1) - 1;
            loader = builder.bitmapLoader = new CachingImageLoader(adapter);
        }
        ImageLoader sizedLoader = new LoaderAdapter(loader, maxBitmapSize, (byte) 11);
        builder.bitmapLoader = sizedLoader;

        // API 29 only. The limits are computed once per process and kept in a static cache.
        if (sdkInt == 29) {
            AtomicReference cache = SessionBuilder.cachedBitmapSizes;
            ImmutableIntList sizes = (ImmutableIntList) cache.get();
            if (sizes == null) {
                // Bitmap limits are a sixth of the display size in both orientations
                Display display = context.getSystemService(WindowManager.class).getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                Point realSize = new Point();
                display.getRealSize(realSize);
                int realHeight = realSize.y;
                int realWidth = realSize.x;
                // Example: real 1080x2340 and app 1080x2214 give a rotated size of 2340x954. The
                // limits are then max(180,369)=369 and max(390,159)=390.
                int rotatedWidth = realHeight - (realWidth - size.x);
                int rotatedHeight = realWidth - (realHeight - size.y);
                Point rotatedSize = new Point(rotatedWidth, rotatedHeight);
                int[] limits = {Math.max(size.x / 6, size.y / 6), Math.max(rotatedSize.x / 6, rotatedSize.y / 6)};
                sizes = new ImmutableIntList(limits, 2);
                cache.set(sizes);
            }
            sizedLoader = builder.bitmapLoader = new WrappedLoader(sizedLoader, sizes, (byte) 7);
        }

        // Wrapped last, so it encloses the size-limited loader and the API 29 loader.
        builder.bitmapLoader = new SafeImageLoader(sizedLoader);

        // Read only after all loader wrapping, so the session gets the final loader.
        Context sessionContext = builder.context;
        String sessionId = builder.id;
        Player builderPlayer = builder.player;
        PendingIntent sessionActivity = builder.sessionActivity;
        ButtonSet buttonPreferences = builder.buttonPreferences;
        FrozenList customLayout = builder.customLayout;
        ButtonSet itemButtons = builder.itemButtons;
        SessionListener callback = builder.callback;
        Bundle extras = builder.extras;
        Bundle tokenExtras = builder.tokenExtras;
        ImageLoader bitmapLoader = builder.bitmapLoader;
        this.a(this.session = new PlaybackSession(sessionContext, sessionId, builderPlayer, sessionActivity,
                buttonPreferences, customLayout, itemButtons, callback, extras, tokenExtras, bitmapLoader));
    }

    @Override
    public final void onDestroy() {
        // Clears the shared reference only if a newer service has not replaced it.
        if (PlaybackService.instance == this) {
            PlaybackService.instance = null;
        }

        PlaybackSession currentSession = this.session;
        if (currentSession != null) {
            if (e(currentSession)) {
                l(currentSession);
            }
            // Failures in removal or release are swallowed, so the player release and
            // super.onDestroy still run.
            try {
                // sessionsById is guarded by sessionLock.
                synchronized (PlaybackSession.sessionLock) {
                    PlaybackSession.sessionsById.remove(currentSession.impl.id);
                }
                currentSession.impl.release();
            } catch (Exception ignored) {
            }
        }
        this.session = null;
        Player ownedPlayer = this.player;
        // Non-null only for a player this service created. A supplied player is left to its owner.
        if (ownedPlayer != null) {
            ownedPlayer.release();
        }
        this.player = null;
        super.onDestroy();
    }

    @Override
    public final void onTaskRemoved(Intent intent) {
        PlaybackSession currentSession = this.session;
        Player sessionPlayer;
        if (currentSession != null) {
            sessionPlayer = currentSession.getPlayer();
        } else {
            sessionPlayer = null;
        }

        // Keep running while playback is ongoing or about to continue
        if (sessionPlayer != null
                && (sessionPlayer.isPlaying() || sessionPlayer.getPlayWhenReady()
                        && sessionPlayer.getPlaybackState() != 1 && sessionPlayer.getPlaybackState() != 4)) {
            return;
        }
        this.k();
    }

    /**
     * Rewind and forward buttons in slots 4 and 5. A new list is built on each call, in this
     * order.
     */
    public static List buildCommandButtons() {
        CommandButtonBuilder rewind = new CommandButtonBuilder(57433);
        rewind.setPlayerCommand(11);
        rewind.displayName = "Rewind 10s";
        int[] rewindSlots = Arrays.copyOf(new int[]{4}, 1);
        rewind.slots = new ImmutableIntList(rewindSlots, rewindSlots.length);
        CommandButtonBuilder forward = new CommandButtonBuilder(57430);
        forward.setPlayerCommand(12);
        forward.displayName = "Forward 10s";
        int[] forwardSlots = Arrays.copyOf(new int[]{5}, 1);
        forward.slots = new ImmutableIntList(forwardSlots, forwardSlots.length);
        return ListFactory.listOf(new SessionButton[]{rewind.build(), forward.build()});
    }
}
