/*
 * Modifier element that always installs the default pointer icon with overrideDescendants false;
 * any two instances compare equal, and update pushes the default icon into an existing node.
 */
package unnamed;

public final class HoverIconElement extends ModifierNodeElement {
   @Override
   public final ModifierNode create() {
      return new HoverIconNode(PointerIcons.DEFAULT_ICON, null);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (other instanceof HoverIconElement) {
         PointerIcon icon = PointerIcons.DEFAULT_ICON;
         if (icon.equals(icon)) {
            return true;
         }
      }
      return false;
   }

   @Override
   public final void update(ModifierNode node) {
      PointerIconNode iconNode = (HoverIconNode) node;
      PointerIcon icon = PointerIcons.DEFAULT_ICON;
      // The node is changed only when its icon differs, and invalidated only when attached, so
      // repeated updates do no work.
      if (!Intrinsics.areEqual(iconNode.icon, icon)) {
         iconNode.icon = icon;
         if (iconNode.attached) {
            iconNode.invalidatePointerIcon();
         }
      }
   }

   @Override
   public final int hashCode() {
      // 1237 is the hash of Boolean false, matching the fixed overrideDescendants value.
      return PointerIcons.DEFAULT_ICON.hashCode() * 31 + 1237;
   }

   @Override
   public final String toString() {
      return "PointerHoverIconModifierElement(icon=" + PointerIcons.DEFAULT_ICON + ", overrideDescendants=false)";
   }
}
