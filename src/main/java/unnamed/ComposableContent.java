/*
 * Runs the player settings screen as a composable lambda, holding the state, config, two callbacks
 * and six slot lambdas captured at construction. On each call it decodes the composer and change
 * mask, then either composes ScreenComposables.PlayerSettingsContent with every captured value or
 * skips the group so the earlier output is kept.
 */
package unnamed;

public final class ComposableContent implements BiTransform {
   public final PlayerSettingsState state;
   public final ContentConfig config;
   public final Function0 onEvent;
   public final Function1 leadingSlot;
   public final Function1 trailingSlot;
   public final Function0 onAction;
   public final Function1 titleSlot;
   public final Function1 bodySlot;
   public final Function1 footerSlot;
   public final Function1 overlaySlot;

   public ComposableContent(PlayerSettingsState state, ContentConfig config, Function0 onEvent, Function1 leadingSlot, Function1 trailingSlot, Function0 onAction, Function1 titleSlot, Function1 bodySlot, Function1 footerSlot, Function1 overlaySlot) {
      this.state = state;
      this.config = config;
      this.onEvent = onEvent;
      this.leadingSlot = leadingSlot;
      this.trailingSlot = trailingSlot;
      this.onAction = onAction;
      this.titleSlot = titleSlot;
      this.bodySlot = bodySlot;
      this.footerSlot = footerSlot;
      this.overlaySlot = overlaySlot;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer) composerArg;
      int changed = (Integer) changedArg;
      // When the low two bits of the mask equal 2, shouldRun is false and the composer may skip; a
      // mask of 6, for example, gives 6 & 3 = 2.
      boolean shouldRun = (changed & 3) != 2;
      int forceFlag = changed & 1;
      ComposerImpl impl = (ComposerImpl) composer;
      if (impl.shouldExecute(forceFlag, shouldRun)) {
         ScreenComposables.PlayerSettingsContent(this.state, false, this.config, this.onEvent, this.leadingSlot, this.trailingSlot, this.onAction, this.titleSlot, this.bodySlot, this.footerSlot, this.overlaySlot, impl, 432);
      } else {
         impl.skipToGroupEnd();
      }
      return Unit.INSTANCE;
   }
}
