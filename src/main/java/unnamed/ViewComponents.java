/*
 * Holds final references to the layout, style and behavior specs given to its constructor.
 */
package unnamed;

public final class ViewComponents {
  public final LayoutSpec layout;
  public final StyleSpec style;
  public final BehaviorSpec behavior;

  public ViewComponents(LayoutSpec layout, StyleSpec style, BehaviorSpec behavior) {
    this.layout = layout;
    this.style = style;
    this.behavior = behavior;
  }
}
