/*
 * Coroutine body with two behaviors selected by kind, both bound to one MainActivity, device
 * profile and observable state. Kind 0 takes the pending request from the source UI state, clears
 * it, and starts the matching action: showing a saved source, playing a URL directly, or launching
 * a resolve task. Any other kind refreshes the activity's picture-in-picture parameters from the
 * player state. invoke builds a fresh copy through create and runs invokeSuspend straight away,
 * since neither branch suspends.
 */
package unnamed;

import android.app.PictureInPictureParams;
import android.os.Build;

import com.tornemex.videostreamer.MainActivity;
import com.tornemex.videostreamer.domain.model.DeviceUiProfile;
import com.tornemex.videostreamer.domain.model.PlayableVideo;
import com.tornemex.videostreamer.domain.model.SavedSource;

public final class PlaybackSyncLambda extends SuspendLambda implements BiTransform {
   /**
    * 0 selects request handling; every other value selects the picture-in-picture update.
    */
   public final byte kind;
   public final MainActivity activity;
   public final DeviceUiProfile profile;
   public final ObservableState state;

   public PlaybackSyncLambda(MainActivity activity, DeviceUiProfile profile, ObservableState state, CoroutineContinuation completion, byte kind) {
      super(2, completion);
      this.kind = kind;
      this.activity = activity;
      this.profile = profile;
      this.state = state;
   }

   @Override
   public final CoroutineContinuation create(Object value, CoroutineContinuation completion) {
      // A non-zero kind is normalized to 1, which behaves the same because invokeSuspend treats
      // all non-zero kinds alike.
      switch (this.kind) {
         case 0: {
            ObservableState state = this.state;
            return new PlaybackSyncLambda(this.activity, this.profile, state, completion, (byte) 0);
         }
         default: {
            ObservableState state = this.state;
            return new PlaybackSyncLambda(this.activity, this.profile, state, completion, (byte) 1);
         }
      }
   }

   @Override
   public final Object invoke(Object scopeArg, Object completionArg) {
      byte kind = this.kind;
      Unit unit = Unit.INSTANCE;
      CoroutineScope scope = (CoroutineScope) scopeArg;
      CoroutineContinuation completion = (CoroutineContinuation) completionArg;
      switch (kind) {
         case 0: {
            ((PlaybackSyncLambda) this.create(scope, completion)).invokeSuspend(unit);
            return unit;
         }
         default: {
            ((PlaybackSyncLambda) this.create(scope, completion)).invokeSuspend(unit);
            return unit;
         }
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      byte kind = this.kind;
      Unit unit = Unit.INSTANCE;
      boolean enabled = true;
      // The state is read as SourceUiState for kind 0 and as PlayerSettingsState otherwise, so the
      // caller must pair kind and state type or the cast fails.
      ReadableState state = this.state;
      switch (kind) {
         case 0: {
            // Rethrows when the incoming result carries a failure.
            ResultChecks.throwOnFailure(result);
            MainActivityCompanion companion = MainActivity.Companion;
            SourceRequest request = ((SourceUiState) state.getValue()).pendingRequest;
            // A null request means nothing is pending, and the body returns without touching the
            // activity.
            if (request != null) {
               MainActivity activity = this.activity;
               SourceViewModel viewModel = activity.sourceViewModel;
               // An uninitialized sourceViewModel throws rather than returning.
               if (viewModel == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("sourceViewModel");
                  throw null;
               }
               // The compare-and-set loop rereads the state and retries if another writer changed
               // it meanwhile, so concurrent updates to other fields are not overwritten.
               MutableStateFlow uiState = viewModel.uiState;
               Object value;
               // clear the pending request so it is handled only once
               while (!uiState.compareAndSet(value = uiState.getValue(),
                     SourceUiState.copy((SourceUiState) value, null, null, null, null, null, null, false, null, null, 255))) {}
               // Every branch first bumps loadGeneration and cancels loadJob; the resolve branch
               // passes the new number to ResolveSourceTask.
               if (request instanceof SavedSourceRequest) {
                  activity.loadGeneration += 1L;
                  Job loadJob = activity.loadJob;
                  if (loadJob != null) {
                     loadJob.cancel(null);
                  }
                  activity.setLoading(false);
                  activity.resetPlayback();
                  SavedSource source = ((SavedSourceRequest) request).source;
                  activity.selectSource(source);
                  activity.showScreen(new SourceScreen(source));
               } else {
                  boolean isUrl = request instanceof UrlRequest;
                  DeviceUiProfile profile = this.profile;
                  // A URL request also cancels any preview job and clears the preview, then plays
                  // a one-item list starting at index 0 with the URL filling several video fields.
                  if (isUrl) {
                     activity.loadGeneration += 1L;
                     Job loadJob = activity.loadJob;
                     if (loadJob != null) {
                        loadJob.cancel(null);
                     }
                     activity.setLoading(false);
                     Job previewJob = activity.previewJob;
                     if (previewJob != null) {
                        previewJob.cancel(null);
                     }
                     activity.setPreview(null);
                     UrlRequest urlRequest = (UrlRequest) request;
                     String url = urlRequest.url;
                     activity.playVideos(Lists.listOf(new PlayableVideo(url, urlRequest.title, url, url, null, 0L,
                           MainActivity.formatOf(url), null, null, 432, null)), 0, null, profile);
                  } else if (request instanceof ResolveRequest) {
                     // The incremented generation is kept locally so the launched task receives
                     // the value current at launch time.
                     long generation = activity.loadGeneration = 1L + activity.loadGeneration;
                     Job loadJob = activity.loadJob;
                     if (loadJob != null) {
                        loadJob.cancel(null);
                     }
                     activity.resetPlayback();
                     // Playback is reset and the loading screen shown before the resolve task
                     // launches, and its job is stored so a later request can cancel it.
                     activity.showScreen(LoadingScreen.INSTANCE);
                     activity.setLoading(true);
                     activity.loadJob = Coroutines.launch(activity.activityScope, null, new ResolveSourceTask(request, activity, generation, profile, null), 3);
                  } else {
                     Unreachable.fail();
                     unit = null;
                  }
               }
            }
            return unit;
         }
         default: {
            ResultChecks.throwOnFailure(result);
            MainActivity activity = this.activity;
            AppContainer container = activity.appContainer;
            if (container == null) {
               Intrinsics.throwUninitializedPropertyAccessException("appContainer");
               throw null;
            }
            PictureInPictureHelper pipHelper = container.pipHelper;
            boolean onPlayer = activity.currentScreen() instanceof PlayerScreen;
            boolean playing = ((PlayerSettingsState) state.getValue()).player.isPlaying();
            PictureInPictureHelperCompanion helperCompanion = PictureInPictureHelper.Companion;
            int sdkInt = Build.VERSION.SDK_INT;
            // getClass throws NullPointerException if the helper is null.
            pipHelper.getClass();
            // Parameters are set only on non-TV devices that report the picture-in-picture feature
            // and while the activity is neither finishing nor destroyed.
            if ((this.profile.isTv() ? false
                  : activity.getPackageManager().hasSystemFeature("android.software.picture_in_picture"))
                  && !activity.isFinishing() && !activity.isDestroyed()) {
               // The third argument is true only when the player screen is shown and playing; on
               // the player screen but paused, it is false.
               PictureInPictureParams params = PictureInPictureHelper.buildParams(activity, playing, !onPlayer || !playing ? false : enabled, sdkInt);
               try {
                  activity.setPictureInPictureParams(params);
               } catch (Throwable ignored) {
                  // best effort; failures are ignored
               }
            }
            return unit;
         }
      }
   }
}
