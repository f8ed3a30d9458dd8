/*
 * Emits a box layout node styled as a surface and runs the given content inside it. The surface
 * color is resolved from the color and elevation, and the shadow elevation is converted to pixels
 * with the current density. The resulting modifier gets a remembered semantics block and a
 * remembered pointer handler. The node is then created or reused, and its measure policy, locals,
 * key hash and modifier are set.
 */
package unnamed;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

public final class PointerBoxContent implements BiTransform {
   public final Modifier modifier;
   public final SurfaceShape shape;
   public final long color;
   public final float elevation;
   public final SurfaceBorder border;
   public final float shadowElevation;
   public final RenderOwner content;

   public PointerBoxContent(Modifier modifier, SurfaceShape shape, long color, float elevation, SurfaceBorder border, float shadowElevation, RenderOwner content) {
      this.modifier = modifier;
      this.shape = shape;
      this.color = color;
      this.elevation = elevation;
      this.border = border;
      this.shadowElevation = shadowElevation;
      this.content = content;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer) composerArg;
      int changed = ((Number) changedArg).intValue();
      // A low two-bit value of 2 lets the composer skip and keep the previous node.
      boolean shouldRun = (changed & 3) != 2;
      int forceFlag = changed & 1;
      ComposerImpl impl = (ComposerImpl) composer;
      boolean execute = impl.shouldExecute(forceFlag, shouldRun);
      Unit unit = Unit.INSTANCE;
      if (execute) {
         long surfaceColor = BoxSupport.resolve(this.color, this.elevation, impl);
         Object density = impl.consume(CompositionLocals.DENSITY);
         float shadowElevation = this.shadowElevation;
         float shadowPx = ((Density) density).toPx(shadowElevation);
         Modifier surfaceModifier = BoxSupport.createModifier(this.modifier, this.shape, surfaceColor, this.border, shadowPx);
         // Remembered slots are read in call order: on first composition the slot is EMPTY, so the
         // block is created once and stored; later compositions get the same instance back.
         Object semanticsBlock = impl.rememberedValue();
         EmptyMarker empty = ComposerConstants.EMPTY;
         if (semanticsBlock == empty) {
            semanticsBlock = new SemanticsLambda((byte) 8);
            impl.updateRememberedValue(semanticsBlock);
         }
         Modifier withSemantics = SemanticsModifiers.semantics(surfaceModifier, false, (Function1) semanticsBlock);
         Object handler = impl.rememberedValue();
         if (handler == empty) {
            handler = PointerHandlers.DEFAULT;
            impl.updateRememberedValue(handler);
         }
         // Keying pointer input on Unit keeps the same handler across recompositions instead of
         // restarting it.
         Modifier withPointerInput = PointerInputModifiers.pointerInput(withSemantics, unit, (PointerInputEventHandler) handler);
         MeasurePolicy measurePolicy = BoxLayout.boxMeasurePolicy(Alignments.topStart, true);
         int keyHash = Long.hashCode(impl.compoundKeyHash);
         CompositionLocalMap locals = impl.currentCompositionLocalScope();
         Modifier materialized = ComposedModifiers.materialize(impl, withPointerInput);
         NodeConstructor constructor = ComposeUiNodeSetters.CONSTRUCTOR;
         impl.startNodeScope();
         // A new node is created only while inserting; otherwise the existing node at this
         // position is reused.
         if (impl.inserting) {
            impl.createNode(constructor);
         } else {
            impl.useNode();
         }
         NodeUpdater.set(impl, ComposeUiNodeSetters.SET_MEASURE_POLICY, measurePolicy);
         NodeUpdater.set(impl, ComposeUiNodeSetters.SET_LOCAL_MAP, locals);
         SetBlock setKeyHash = ComposeUiNodeSetters.SET_COMPOSITE_KEY_HASH;
         // The key hash is written when inserting or when the remembered value differs, avoiding a
         // setter call on unchanged recompositions.
         if (impl.inserting || !Intrinsics.areEqual(impl.rememberedValue(), keyHash)) {
            CompositeKeyUpdates.apply(keyHash, impl, keyHash, setKeyHash);
         }
         NodeUpdater.set(impl, ComposeUiNodeSetters.SET_MODIFIER, materialized);
         Integer zero = 0;
         this.content.invoke(impl, zero);
         impl.endNodeScope();
         return unit;
      }
      impl.skipToGroupEnd();
      return unit;
   }
}
