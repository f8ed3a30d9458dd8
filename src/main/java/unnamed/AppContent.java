/*
 * Builds the app's top-level UI content as a two-argument function object whose branch is fixed by
 * the variant byte set in the constructor. Variant 0 wraps a new variant-1 instance in AppTheme
 * and passes it the profile's isTv flag. Variant 1 reads the activity's current destination and
 * calls SourceScreen, BrowseScreen or PlayerScreen. It gives each screen callbacks that are built
 * once, stored through the composer and reused on later passes. The activity, profile and uiState
 * references pass unchanged from the variant-0 instance into the variant-1 instance it creates.
 */
package unnamed;

import com.tornemex.videostreamer.MainActivity;
import com.tornemex.videostreamer.domain.model.DeviceUiProfile;

/**
 * Implements te1 through invoke(Object, Object). Which body runs depends only on variant, and both
 * constructors store all three references, so either branch can read them.
 */
public final class AppContent implements te1 {
    // 0: themed wrapper, 1: content for the current destination
    public final byte variant;
    public final MainActivity $activity;
    public final DeviceUiProfile $profile;
    /**
     * Variant 1 reads it as a SourceUiState for the Sources screen; variant 0 only hands it on to
     * the variant-1 instance it builds.
     */
    public final iv2 $uiState;

    /**
     * The profile-first argument order selects variant 0. Argument order is the only difference
     * between the two constructors, so swapping the first two arguments at a call site changes the
     * branch.
     */
    public AppContent(DeviceUiProfile $profile, MainActivity $activity, iv2 $uiState) {
        variant = 0;
        this.$profile = $profile;
        this.$activity = $activity;
        this.$uiState = $uiState;
    }

    /**
     * The activity-first argument order selects variant 1; variant 0 uses this constructor when it
     * builds the themed content.
     */
    public AppContent(MainActivity $activity, DeviceUiProfile $profile, iv2 $uiState) {
        variant = 1;
        this.$activity = $activity;
        this.$profile = $profile;
        this.$uiState = $uiState;
    }

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        byte variant = this.variant;
        switch (variant) {
            case 0: {
                DeviceUiProfile $profile = this.$profile;
                MainActivity $activity = this.$activity;
                iv2 $uiState = this.$uiState;
                ib0 $composer = (ib0) obj1;
                // Only the two lowest bits of this value are examined below.
                int $changed = (Integer) obj2;
                MainActivityCompanion companion = MainActivity.Companion;
                of1 composer = (of1) $composer;
                // The body runs only when S returns true. Its arguments are the lowest bit and
                // whether the two lowest bits differ from 2: $changed = 2 gives 0 and false, 3
                // gives 1 and true, and 0 gives 0 and true. When S returns false, V is called
                // instead.
                if (!composer.S($changed & 1, ($changed & 3) != 2)) {
                    composer.V();
                } else {
                    // A new variant-1 AppContent is created on every pass through here. It is
                    // handed to xb2.V with a fixed key, and the result becomes AppTheme's content
                    // together with the TV flag and the value 48.
                    AppThemeKt.AppTheme($profile.isTv(), xb2.V(1984888511, new AppContent($activity, $profile, $uiState), composer), composer, 48);
                }
                return xo4.a;
            }
            default: {
                MainActivity $activity = this.$activity;
                DeviceUiProfile $profile = this.$profile;
                s64 $uiState = this.$uiState;
                ib0 $composer = (ib0) obj1;
                int $changed = (Integer) obj2;
                MainActivityCompanion companion = MainActivity.Companion;
                // Each stored slot value is compared with this marker to tell whether the slot
                // still holds no callback.
                q85 empty = hb0.a;
                of1 composer = (of1) $composer;
                // Same gate as in variant 0: the lowest bit of $changed and whether its two low
                // bits differ from 2 decide between the destination branches and V.
                if (composer.S($changed & 1, ($changed & 3) != 2)) {
                    // The destination is read fresh on each pass, so the screen chosen follows
                    // whatever currentDestination returns at that moment.
                    Destination destination = $activity.currentDestination();
                    if (destination instanceof SourcesDestination) {
                        // Each destination branch opens with a0 and its own key and ends with
                        // p(false), so those calls stay paired on every path, including the
                        // fallback for unknown destinations.
                        composer.a0(-1295929036);
                        // Back handling is disabled only when both flags are false. With
                        // interceptsBack false and backInterceptState false the result is false;
                        // if either one is true, it stays true.
                        boolean backEnabled = true;
                        if (!((SourceUiState) $uiState.getValue()).interceptsBack
                                && !(Boolean) $activity.backInterceptState.getValue()) {
                            backEnabled = false;
                        }
                        // invalid comes from composer.h on the activity. If it is true, or the
                        // value from P is still the empty marker, a new ActivityLambda is built
                        // and passed to l0; otherwise the object P returned is reused. Every
                        // callback below follows this pattern with the object it captures.
                        boolean invalid = composer.h($activity);
                        Object onBack = composer.P();
                        if (invalid || onBack == empty) {
                            onBack = new ActivityLambda($activity, (byte) 5);
                            composer.l0(onBack);
                        }
                        // n9.a receives the back flag worked out above together with the stored
                        // back callback.
                        n9.a(backEnabled, (de1) onBack, composer, 0);
                        // The source state is read once per pass and handed to SourceScreen as
                        // that pass's value.
                        SourceUiState sourceState = (SourceUiState) $uiState.getValue();
                        SourceViewModel sourceViewModel = $activity.sourceViewModel;
                        // sourceViewModel is checked every time it is read. When it is null, nv1.K
                        // receives the field name and the following throw null raises a
                        // NullPointerException, so this branch needs the view model set before it
                        // runs.
                        if (sourceViewModel == null) {
                            nv1.K("sourceViewModel");
                            throw null;
                        }
                        invalid = composer.h(sourceViewModel);
                        Object onUrlInputChange = composer.P();
                        if (invalid || onUrlInputChange == empty) {
                            // The reference names the SourceViewModel method and its JVM
                            // descriptor. Arity 1 matches the single String parameter, and the
                            // object is later cast to fe1 for SourceScreen.
                            onUrlInputChange = new UnaryFunctionRef(1, sourceViewModel, SourceViewModel.class,
                                    "onUrlInputChange", "onUrlInputChange(Ljava/lang/String;)V", 0, (byte) 9);
                            composer.l0(onUrlInputChange);
                        }
                        // The field is read again before each callback instead of reusing the
                        // earlier local, so every read repeats the null check.
                        sourceViewModel = $activity.sourceViewModel;
                        if (sourceViewModel == null) {
                            nv1.K("sourceViewModel");
                            throw null;
                        }
                        invalid = composer.h(sourceViewModel);
                        Object clearUrlInput = composer.P();
                        if (invalid || clearUrlInput == empty) {
                            // Zero-argument references such as this one use arity 0 and a ()V
                            // descriptor, and SourceScreen receives them as de1.
                            clearUrlInput = new NullaryFunctionRef(0, sourceViewModel, SourceViewModel.class,
                                    "clearUrlInput", "clearUrlInput()V", 0, (byte) 14);
                            composer.l0(clearUrlInput);
                        }
                        sourceViewModel = $activity.sourceViewModel;
                        if (sourceViewModel == null) {
                            nv1.K("sourceViewModel");
                            throw null;
                        }
                        invalid = composer.h(sourceViewModel);
                        Object appendQuickToken = composer.P();
                        if (invalid || appendQuickToken == empty) {
                            appendQuickToken = new UnaryFunctionRef(1, sourceViewModel, SourceViewModel.class,
                                    "appendQuickToken", "appendQuickToken(Ljava/lang/String;)V", 0, (byte) 13);
                            composer.l0(appendQuickToken);
                        }
                        // This callback captures only the activity, so only the activity check,
                        // not the view model check, can rebuild it.
                        invalid = composer.h($activity);
                        Object sourceAction = composer.P();
                        if (invalid || sourceAction == empty) {
                            sourceAction = new ActivityLambda($activity, (byte) 0);
                            composer.l0(sourceAction);
                        }
                        sourceViewModel = $activity.sourceViewModel;
                        if (sourceViewModel == null) {
                            nv1.K("sourceViewModel");
                            throw null;
                        }
                        invalid = composer.h(sourceViewModel);
                        Object onClipboardPaste = composer.P();
                        if (invalid || onClipboardPaste == empty) {
                            onClipboardPaste = new UnaryFunctionRef(1, sourceViewModel, SourceViewModel.class,
                                    "onClipboardPaste", "onClipboardPaste(Ljava/lang/String;)V", 0, (byte) 14);
                            composer.l0(onClipboardPaste);
                        }
                        sourceViewModel = $activity.sourceViewModel;
                        if (sourceViewModel == null) {
                            nv1.K("sourceViewModel");
                            throw null;
                        }
                        invalid = composer.h(sourceViewModel);
                        Object selectSavedSource = composer.P();
                        if (invalid || selectSavedSource == empty) {
                            // Unlike the string callbacks, this one takes a SavedSource, as its
                            // descriptor shows.
                            selectSavedSource = new UnaryFunctionRef(1, sourceViewModel, SourceViewModel.class,
                                    "selectSavedSource",
                                    "selectSavedSource(Lcom/tornemex/videostreamer/domain/model/SavedSource;)V", 0,
                                    (byte) 15);
                            composer.l0(selectSavedSource);
                        }
                        sourceViewModel = $activity.sourceViewModel;
                        if (sourceViewModel == null) {
                            nv1.K("sourceViewModel");
                            throw null;
                        }
                        invalid = composer.h(sourceViewModel);
                        Object togglePin = composer.P();
                        if (invalid || togglePin == empty) {
                            togglePin = new UnaryFunctionRef(1, sourceViewModel, SourceViewModel.class, "togglePin",
                                    "togglePin(Ljava/lang/String;)V", 0, (byte) 16);
                            composer.l0(togglePin);
                        }
                        sourceViewModel = $activity.sourceViewModel;
                        if (sourceViewModel == null) {
                            nv1.K("sourceViewModel");
                            throw null;
                        }
                        invalid = composer.h(sourceViewModel);
                        Object removeSource = composer.P();
                        if (invalid || removeSource == empty) {
                            removeSource = new UnaryFunctionRef(1, sourceViewModel, SourceViewModel.class,
                                    "removeSource", "removeSource(Ljava/lang/String;)V", 0, (byte) 17);
                            composer.l0(removeSource);
                        }
                        sourceViewModel = $activity.sourceViewModel;
                        if (sourceViewModel == null) {
                            nv1.K("sourceViewModel");
                            throw null;
                        }
                        invalid = composer.h(sourceViewModel);
                        Object restoreDefaults = composer.P();
                        if (invalid || restoreDefaults == empty) {
                            restoreDefaults = new NullaryFunctionRef(0, sourceViewModel, SourceViewModel.class,
                                    "restoreDefaults", "restoreDefaults()V", 0, (byte) 4);
                            composer.l0(restoreDefaults);
                        }
                        sourceViewModel = $activity.sourceViewModel;
                        if (sourceViewModel == null) {
                            nv1.K("sourceViewModel");
                            throw null;
                        }
                        invalid = composer.h(sourceViewModel);
                        Object openCompanionDialog = composer.P();
                        if (invalid || openCompanionDialog == empty) {
                            openCompanionDialog = new NullaryFunctionRef(0, sourceViewModel, SourceViewModel.class,
                                    "openCompanionDialog", "openCompanionDialog()V", 0, (byte) 5);
                            composer.l0(openCompanionDialog);
                        }
                        sourceViewModel = $activity.sourceViewModel;
                        if (sourceViewModel == null) {
                            nv1.K("sourceViewModel");
                            throw null;
                        }
                        invalid = composer.h(sourceViewModel);
                        Object retryCompanionServer = composer.P();
                        if (invalid || retryCompanionServer == empty) {
                            retryCompanionServer = new NullaryFunctionRef(0, sourceViewModel, SourceViewModel.class,
                                    "retryCompanionServer", "retryCompanionServer()V", 0, (byte) 6);
                            composer.l0(retryCompanionServer);
                        }
                        sourceViewModel = $activity.sourceViewModel;
                        if (sourceViewModel == null) {
                            nv1.K("sourceViewModel");
                            throw null;
                        }
                        invalid = composer.h(sourceViewModel);
                        Object closeCompanionDialog = composer.P();
                        if (invalid || closeCompanionDialog == empty) {
                            closeCompanionDialog = new NullaryFunctionRef(0, sourceViewModel, SourceViewModel.class,
                                    "closeCompanionDialog", "closeCompanionDialog()V", 0, (byte) 7);
                            composer.l0(closeCompanionDialog);
                        }
                        // The activity's intercept flag is read a second time here and passed to
                        // SourceScreen separately from the back-enabled decision above.
                        boolean backIntercepted = (Boolean) $activity.backInterceptState.getValue();
                        sourceViewModel = $activity.sourceViewModel;
                        if (sourceViewModel == null) {
                            nv1.K("sourceViewModel");
                            throw null;
                        }
                        invalid = composer.h(sourceViewModel);
                        Object selectCategoryFilter = composer.P();
                        if (invalid || selectCategoryFilter == empty) {
                            selectCategoryFilter = new UnaryFunctionRef(1, sourceViewModel, SourceViewModel.class,
                                    "selectCategoryFilter", "selectCategoryFilter(Ljava/lang/String;)V", 0, (byte) 6);
                            composer.l0(selectCategoryFilter);
                        }
                        sourceViewModel = $activity.sourceViewModel;
                        if (sourceViewModel == null) {
                            nv1.K("sourceViewModel");
                            throw null;
                        }
                        invalid = composer.h(sourceViewModel);
                        Object setPreferredGridColumns = composer.P();
                        if (invalid || setPreferredGridColumns == empty) {
                            // Its descriptor takes a boxed Integer rather than a primitive int.
                            setPreferredGridColumns = new UnaryFunctionRef(1, sourceViewModel, SourceViewModel.class,
                                    "setPreferredGridColumns", "setPreferredGridColumns(Ljava/lang/Integer;)V", 0,
                                    (byte) 7);
                            composer.l0(setPreferredGridColumns);
                        }
                        // Arguments are positional: one-argument callbacks are cast to fe1 and
                        // zero-argument ones to de1, and the slot after closeCompanionDialog gets
                        // null. Reordering any of them changes which action a control triggers.
                        SourceScreenKt.SourceScreen(sourceState, $profile, (fe1) onUrlInputChange, (de1) clearUrlInput,
                                (fe1) appendQuickToken, (de1) sourceAction, (fe1) onClipboardPaste,
                                (fe1) selectSavedSource, (fe1) togglePin, (fe1) removeSource, (de1) restoreDefaults,
                                (de1) openCompanionDialog, (de1) retryCompanionServer, (de1) closeCompanionDialog, null,
                                backIntercepted, (fe1) selectCategoryFilter, (fe1) setPreferredGridColumns, composer, 0);
                        // Closes the group opened for the Sources branch.
                        composer.p(false);
                    } else if (destination instanceof BrowseDestination) {
                        // Key for the Browse group, which p(false) closes after BrowseScreen.
                        composer.a0(-1293847665);
                        // An existing BrowseViewModel is reused. Only when existingBrowseViewModel
                        // returns null is a new one created from this destination's source.
                        BrowseViewModel browseViewModel = $activity.existingBrowseViewModel();
                        if (browseViewModel == null) {
                            browseViewModel = $activity.createBrowseViewModel(((BrowseDestination) destination).source);
                        }
                        // browseState comes from a33.g applied to the view model's uiState and the
                        // composer. It is captured by the back callback and read for the screen
                        // state.
                        s64 browseState = a33.g(browseViewModel.uiState, composer);
                        // The non-short-circuit | makes all three composer checks run on every
                        // pass, even after one returns true. The back callback is rebuilt if any
                        // of them is true.
                        boolean invalid = composer.f(browseState) | composer.h(browseViewModel) | composer.h($activity);
                        Object onBack = composer.P();
                        if (invalid || onBack == empty) {
                            // This back callback captures the view model, the activity and
                            // browseState, which is why all three feed invalid.
                            onBack = new TripleLambda(browseViewModel, $activity, browseState, (byte) 7);
                            composer.l0(onBack);
                        }
                        // Unlike in the Sources branch, back handling here is always enabled, and
                        // the last argument is 6 instead of 0.
                        n9.a(true, (de1) onBack, composer, 6);
                        // The browse state value is read once per pass for BrowseScreen.
                        BrowseUiState browseUiState = (BrowseUiState) browseState.getValue();
                        invalid = composer.h(browseViewModel);
                        Object onSearchQueryChange = composer.P();
                        if (invalid || onSearchQueryChange == empty) {
                            onSearchQueryChange = new UnaryFunctionRef(1, browseViewModel, BrowseViewModel.class,
                                    "onSearchQueryChange", "onSearchQueryChange(Ljava/lang/String;)V", 0, (byte) 8);
                            composer.l0(onSearchQueryChange);
                        }
                        invalid = composer.h(browseViewModel);
                        Object onSearchSubmit = composer.P();
                        if (invalid || onSearchSubmit == empty) {
                            onSearchSubmit = new NullaryFunctionRef(0, browseViewModel, BrowseViewModel.class,
                                    "onSearchSubmit", "onSearchSubmit()V", 0, (byte) 8);
                            composer.l0(onSearchSubmit);
                        }
                        invalid = composer.h(browseViewModel);
                        Object onClearSearch = composer.P();
                        if (invalid || onClearSearch == empty) {
                            onClearSearch = new NullaryFunctionRef(0, browseViewModel, BrowseViewModel.class,
                                    "onClearSearch", "onClearSearch()V", 0, (byte) 9);
                            composer.l0(onClearSearch);
                        }
                        invalid = composer.h(browseViewModel);
                        Object onRefresh = composer.P();
                        if (invalid || onRefresh == empty) {
                            onRefresh = new NullaryFunctionRef(0, browseViewModel, BrowseViewModel.class,
                                    "onRefresh", "onRefresh()V", 0, (byte) 10);
                            composer.l0(onRefresh);
                        }
                        invalid = composer.h(browseViewModel);
                        Object onLoadNextPage = composer.P();
                        if (invalid || onLoadNextPage == empty) {
                            onLoadNextPage = new NullaryFunctionRef(0, browseViewModel, BrowseViewModel.class,
                                    "onLoadNextPage", "onLoadNextPage()V", 0, (byte) 11);
                            composer.l0(onLoadNextPage);
                        }
                        invalid = composer.h(browseViewModel);
                        Object onVideoSelected = composer.P();
                        if (invalid || onVideoSelected == empty) {
                            // Its descriptor takes a primitive int.
                            onVideoSelected = new UnaryFunctionRef(1, browseViewModel, BrowseViewModel.class,
                                    "onVideoSelected", "onVideoSelected(I)V", 0, (byte) 10);
                            composer.l0(onVideoSelected);
                        }
                        invalid = composer.h($activity);
                        Object browseAction = composer.P();
                        if (invalid || browseAction == empty) {
                            // Captures only the activity, so only the activity check can rebuild
                            // it.
                            browseAction = new ActivityLambda($activity, (byte) 1);
                            composer.l0(browseAction);
                        }
                        invalid = composer.h(browseViewModel);
                        Object onRetry = composer.P();
                        if (invalid || onRetry == empty) {
                            onRetry = new NullaryFunctionRef(0, browseViewModel, BrowseViewModel.class,
                                    "onRetry", "onRetry()V", 0, (byte) 12);
                            composer.l0(onRetry);
                        }
                        invalid = composer.h(browseViewModel);
                        Object dismissStreamResolutionError = composer.P();
                        if (invalid || dismissStreamResolutionError == empty) {
                            dismissStreamResolutionError = new NullaryFunctionRef(0, browseViewModel,
                                    BrowseViewModel.class, "dismissStreamResolutionError",
                                    "dismissStreamResolutionError()V", 0, (byte) 13);
                            composer.l0(dismissStreamResolutionError);
                        }
                        invalid = composer.h(browseViewModel);
                        Object onSelectCategory = composer.P();
                        if (invalid || onSelectCategory == empty) {
                            onSelectCategory = new UnaryFunctionRef(1, browseViewModel, BrowseViewModel.class,
                                    "onSelectCategory",
                                    "onSelectCategory(Lcom/tornemex/videostreamer/domain/model/CategoryOption;)V",
                                    0, (byte) 11);
                            composer.l0(onSelectCategory);
                        }
                        invalid = composer.h(browseViewModel);
                        Object setPreferredGridColumns = composer.P();
                        if (invalid || setPreferredGridColumns == empty) {
                            setPreferredGridColumns = new UnaryFunctionRef(1, browseViewModel, BrowseViewModel.class,
                                    "setPreferredGridColumns", "setPreferredGridColumns(Ljava/lang/Integer;)V", 0,
                                    (byte) 12);
                            composer.l0(setPreferredGridColumns);
                        }
                        // Positional like SourceScreen: the state and profile come first, and the
                        // slot after onRetry gets null.
                        BrowseScreenKt.BrowseScreen(browseUiState, $profile, (fe1) onSearchQueryChange,
                                (de1) onSearchSubmit, (de1) onClearSearch, (de1) onRefresh, (de1) onLoadNextPage,
                                (fe1) onVideoSelected, (de1) browseAction, (de1) onRetry, null,
                                (de1) dismissStreamResolutionError, (fe1) onSelectCategory,
                                (fe1) setPreferredGridColumns, composer, 0);
                        composer.p(false);
                    } else {
                        // A destination that is neither Sources, Browse nor Player lands here. It
                        // opens and closes its own group, calls h.b() and returns null instead of
                        // xo4.a.
                        if (!(destination instanceof PlayerDestination)) {
                            composer.a0(512385521);
                            composer.p(false);
                            h.b();
                            return null;
                        }
                        // Key for the Player group, which p(false) closes after PlayerScreen.
                        composer.a0(-1292173696);
                        // playerViewModel is checked before appContainer, so when both are missing
                        // the playerViewModel name reaches nv1.K first.
                        PlayerViewModel playerViewModel = $activity.playerViewModel;
                        if (playerViewModel == null) {
                            nv1.K("playerViewModel");
                            throw null;
                        }
                        AppContainer appContainer = $activity.appContainer;
                        if (appContainer == null) {
                            nv1.K("appContainer");
                            throw null;
                        }
                        PlayerHolder playerHolder = appContainer.playerHolder;
                        // A player is passed only when the holder exists and released is false. A
                        // missing holder, or one with released set, gives null to PlayerScreen.
                        ga3 player = playerHolder != null && !playerHolder.released ? playerHolder.player : null;
                        // The destination callback captures the activity and this
                        // PlayerDestination, so a true result for either check rebuilds it.
                        boolean invalid = composer.h($activity) | composer.h(destination);
                        Object destinationAction = composer.P();
                        if (invalid || destinationAction == empty) {
                            destinationAction = new PairLambda($activity, (PlayerDestination) destination, (byte) 13);
                            composer.l0(destinationAction);
                        }
                        // The profile is checked with f rather than h. Both profile callbacks use
                        // this same pair of checks and differ only in their byte tag, 0 or 1.
                        invalid = composer.h($activity) | composer.f($profile);
                        Object firstProfileAction = composer.P();
                        if (invalid || firstProfileAction == empty) {
                            firstProfileAction = new ActivityProfileLambda($activity, $profile, (byte) 0);
                            composer.l0(firstProfileAction);
                        }
                        invalid = composer.h($activity) | composer.f($profile);
                        Object secondProfileAction = composer.P();
                        if (invalid || secondProfileAction == empty) {
                            secondProfileAction = new ActivityProfileLambda($activity, $profile, (byte) 1);
                            composer.l0(secondProfileAction);
                        }
                        // The text comes from the activity's playerTextState at this pass. A null
                        // and false sit between the destination callback and the two profile
                        // callbacks.
                        UiKt.PlayerScreen(playerViewModel, player, $profile, (de1) destinationAction, null, false,
                                (de1) firstProfileAction, (de1) secondProfileAction,
                                (String) $activity.playerTextState.getValue(), composer, 0);
                        composer.p(false);
                    }
                } else {
                    // Reached when the S gate returns false; no destination is read on that path.
                    composer.V();
                }
                // Returned by every destination branch except the fallback, which returns null
                // earlier.
                return xo4.a;
            }
        }
    }
}
