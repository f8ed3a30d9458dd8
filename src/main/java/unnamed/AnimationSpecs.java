/*
 * Shared cubic Bézier easing with control points (0, 0) and (0.2, 1).
 */
package unnamed;

public abstract class AnimationSpecs
{
	public static final CubicBezier standardEasing = new CubicBezier(0.0f, 0.0f, 0.2f, 1.0f);
}
