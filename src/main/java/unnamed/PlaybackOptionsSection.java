/*
 * Implements the three-argument function invoked with a scope, a composer and change flags: each
 * variant decides from the flags whether to emit or skip, then emits one SettingsOption row per
 * choice read from the snapshot, all sharing the enabled flag. Each row's click action is kept in
 * the composer's cache and rebuilt only when the handler or that row's option changes, so repeated
 * passes reuse the same action objects. Every row also gets a test tag made from a fixed prefix
 * plus the option's id or value.
 */
package unnamed;

import com.tornemex.videostreamer.domain.model.AudioTrackOption;
import com.tornemex.videostreamer.domain.model.PlaybackSnapshot;
import com.tornemex.videostreamer.domain.model.VideoQualityOption;

import java.util.Iterator;

// Renders one group of player settings options; variant 0 lists audio tracks, 1 autoplay,
// 2 video qualities and any other value playback speeds.
public final class PlaybackOptionsSection implements TriFunction {
    public final byte variant;
    /**
     * Source of both the options listed and which one is shown as selected.
     */
    public final PlaybackSnapshot snapshot;
    /**
     * Passed unchanged to every row.
     */
    public final boolean enabled;
    /**
     * Invoked through each row's click action; it is also a cache key, so a new handler rebuilds
     * every cached action.
     */
    public final SelectionHandler onSelect;

    public PlaybackOptionsSection(PlaybackSnapshot playbackSnapshot, boolean enabled, SelectionHandler selectionHandler, byte variant) {
        this.variant = variant;
        this.snapshot = playbackSnapshot;
        this.enabled = enabled;
        this.onSelect = selectionHandler;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changedFlags) {
        byte mode = this.variant;
        UnitResult unitResult = UnitResult.INSTANCE;
        BaseModifier baseModifier = BaseModifier.INSTANCE;
        // Sentinel that cachedValue returns when nothing is stored yet, which forces an action to
        // be created and cached.
        ProtoFieldInfo emptySlot = SlotDefaults.EMPTY;
        boolean shouldCompose = false;
        SelectionHandler handler = this.onSelect;
        PlaybackSnapshot playbackSnapshot = this.snapshot;
        switch (mode) {
            case 0:
                ComposeScope composeScope = (ComposeScope) scope;
                ContentScope contentScope = (ContentScope) composer;
                int intValue = ((Integer) changedFlags).intValue();
                // Dereferences the scope so a null scope fails with NullPointerException; the
                // scope is not used otherwise.
                composeScope.getClass();
                // Only bits 0 and 4 matter: the test is false just when bit 4 is set and bit 0 is
                // clear, so flags 16 or 48 may skip while 0, 1 or 17 must compose; shouldRender
                // gets bit 0 and this result, and a false answer calls skipRest.
                if ((intValue & 17) != 16) {
                    shouldCompose = true;
                }
                if (((StateSource) contentScope).shouldRender(intValue & 1, shouldCompose)) {
                    // With no tracks, a single Default row is shown, always marked selected, whose
                    // action is ActionCallback mode 6.
                    if (playbackSnapshot.getAudioTracks().isEmpty()) {
                        StateSource stateSource = (StateSource) contentScope;
                        // The two branches open groups with different keys, and each closes its
                        // group before leaving.
                        stateSource.startGroup(-1504083397);
                        boolean handlerChanged = stateSource.changed(handler);
                        Object cached = stateSource.cachedValue();
                        if (handlerChanged || cached == emptySlot) {
                            cached = new ActionCallback(handler, (byte) 6);
                            stateSource.cacheValue(cached);
                        }
                        ScreenComposables.SettingsOption("Default", true, this.enabled, (ClickAction) cached, StringResources.withTag(baseModifier, "player_audio_track_option_default"), null, stateSource, 54, 32);
                        stateSource.endGroup(false);
                        return unitResult;
                    }
                    StateSource stateSource2 = (StateSource) contentScope;
                    stateSource2.startGroup(-1503736166);
                    for (AudioTrackOption audioTrackOption : playbackSnapshot.getAudioTracks()) {
                        // A snapshot-level selected id takes precedence; only when it is null does
                        // the track's own isSelected flag decide.
                        boolean selected = playbackSnapshot.getSelectedAudioTrackId() != null ? Comparisons.areEqual(audioTrackOption.getId(), playbackSnapshot.getSelectedAudioTrackId()) : audioTrackOption.isSelected();
                        String label = audioTrackOption.getLabel();
                        // The non-short-circuit | makes both changed calls run on every pass, so
                        // the handler and the track are both checked even when the first already
                        // reports a change.
                        boolean inputsChanged = stateSource2.changed(handler) | stateSource2.changed(audioTrackOption);
                        Object cached2 = stateSource2.cachedValue();
                        if (inputsChanged || cached2 == emptySlot) {
                            // The action captures both the handler and this track, which is why
                            // both serve as cache keys.
                            cached2 = new ActionRunnable(handler, audioTrackOption, (byte) 20);
                            stateSource2.cacheValue(cached2);
                        }
                        // The tag appends the track id, so id 2 yields
                        // player_audio_track_option_2.
                        ScreenComposables.SettingsOption(label, selected, this.enabled, (ClickAction) cached2, StringResources.withTag(baseModifier, "player_audio_track_option_" + audioTrackOption.getId()), null, stateSource2, 0, 32);
                    }
                    stateSource2.endGroup(false);
                } else {
                    ((StateSource) contentScope).skipRest();
                }
                return unitResult;
            case 1:
                ComposeScope composeScope2 = (ComposeScope) scope;
                ContentScope contentScope2 = (ContentScope) composer;
                int intValue2 = ((Integer) changedFlags).intValue();
                composeScope2.getClass();
                if ((intValue2 & 17) != 16) {
                    shouldCompose = true;
                }
                if (((StateSource) contentScope2).shouldRender(intValue2 & 1, shouldCompose)) {
                    StateSource stateSource3 = (StateSource) contentScope2;
                    // Autoplay shows two rows whose selected states are opposite readings of
                    // getAutoplayEnabled; each row reads and checks its own cache entry, with
                    // action mode 7 for On and 8 for Off.
                    boolean autoplayEnabled = playbackSnapshot.getAutoplayEnabled();
                    boolean onChanged = stateSource3.changed(handler);
                    Object cached3 = stateSource3.cachedValue();
                    if (onChanged || cached3 == emptySlot) {
                        cached3 = new ActionCallback(handler, (byte) 7);
                        stateSource3.cacheValue(cached3);
                    }
                    ScreenComposables.SettingsOption("On (Pre-buffer next)", autoplayEnabled, this.enabled, (ClickAction) cached3, StringResources.withTag(baseModifier, "player_settings_autoplay_on"), null, stateSource3, 24582, 32);
                    boolean offSelected = !playbackSnapshot.getAutoplayEnabled();
                    boolean offChanged = stateSource3.changed(handler);
                    Object cached4 = stateSource3.cachedValue();
                    if (offChanged || cached4 == emptySlot) {
                        cached4 = new ActionCallback(handler, (byte) 8);
                        stateSource3.cacheValue(cached4);
                    }
                    ScreenComposables.SettingsOption("Off", offSelected, this.enabled, (ClickAction) cached4, StringResources.withTag(baseModifier, "player_settings_autoplay_off"), null, stateSource3, 24582, 32);
                } else {
                    ((StateSource) contentScope2).skipRest();
                }
                return unitResult;
            case 2:
                ComposeScope composeScope3 = (ComposeScope) scope;
                ContentScope contentScope3 = (ContentScope) composer;
                int intValue3 = ((Integer) changedFlags).intValue();
                composeScope3.getClass();
                if ((intValue3 & 17) != 16) {
                    shouldCompose = true;
                }
                if (((StateSource) contentScope3).shouldRender(intValue3 & 1, shouldCompose)) {
                    // Unlike the audio variant, there is no empty-list fallback or group here, so
                    // an empty quality list emits nothing.
                    for (VideoQualityOption videoQualityOption : playbackSnapshot.getVideoQualities()) {
                        // A row is selected when its id equals the snapshot's selected quality id.
                        boolean selected2 = Comparisons.areEqual(videoQualityOption.getId(), playbackSnapshot.getSelectedQualityId());
                        String label2 = videoQualityOption.getLabel();
                        boolean inputsChanged2 = ((StateSource) contentScope3).changed(handler) | ((StateSource) contentScope3).changed(videoQualityOption);
                        Object cached5 = ((StateSource) contentScope3).cachedValue();
                        if (inputsChanged2 || cached5 == emptySlot) {
                            cached5 = new ActionRunnable(handler, videoQualityOption, (byte) 21);
                            ((StateSource) contentScope3).cacheValue(cached5);
                        }
                        ScreenComposables.SettingsOption(label2, selected2, this.enabled, (ClickAction) cached5, StringResources.withTag(baseModifier, "player_quality_option_" + videoQualityOption.getId()), null, (StateSource) contentScope3, 0, 32);
                    }
                } else {
                    ((StateSource) contentScope3).skipRest();
                }
                return unitResult;
            default:
                ComposeScope composeScope4 = (ComposeScope) scope;
                ContentScope contentScope4 = (ContentScope) composer;
                int intValue4 = ((Integer) changedFlags).intValue();
                composeScope4.getClass();
                if ((intValue4 & 17) != 16) {
                    shouldCompose = true;
                }
                if (((StateSource) contentScope4).shouldRender(intValue4 & 1, shouldCompose)) {
                    PlaybackController.Companion.getClass();
                    // Speeds come from the shared list on PlaybackController rather than from the
                    // snapshot.
                    Iterator iterator = PlaybackController.playbackSpeeds.iterator();
                    while (iterator.hasNext()) {
                        float floatValue = ((Number) iterator.next()).floatValue();
                        // Uses a 0.01 tolerance instead of ==, so a snapshot speed of 1.005 still
                        // selects the 1.0 row.
                        boolean selected3 = Math.abs(playbackSnapshot.getPlaybackSpeed() - floatValue) < 0.01f;
                        // 1.0 gets a fixed label; other speeds use the float's string form, so 1.5
                        // shows as 1.5 and is tagged player_speed_option_1.5.
                        String label3 = floatValue == 1.0f ? "1.0x (Normal)" : floatValue + "";
                        // changedFloat keys the cache on the speed value itself, alongside the
                        // handler.
                        boolean inputsChanged3 = ((StateSource) contentScope4).changed(handler) | ((StateSource) contentScope4).changedFloat(floatValue);
                        Object cached6 = ((StateSource) contentScope4).cachedValue();
                        if (inputsChanged3 || cached6 == emptySlot) {
                            cached6 = new FloatCallbackRunnable(handler, floatValue);
                            ((StateSource) contentScope4).cacheValue(cached6);
                        }
                        ClickAction clickAction = (ClickAction) cached6;
                        ScreenComposables.SettingsOption(label3, selected3, this.enabled, clickAction, StringResources.withTag(baseModifier, "player_speed_option_" + floatValue + ""), null, (StateSource) contentScope4, 0, 32);
                    }
                } else {
                    ((StateSource) contentScope4).skipRest();
                }
                return unitResult;
        }
    }
}
