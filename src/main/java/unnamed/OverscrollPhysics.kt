/*
 * Drives Android edge effects for a Compose container: drag offsets pull one edge, fling leftovers
 * are absorbed, and releases let effects settle. Every pull and anchor calculation divides by the
 * size that updateSize stores, and pendingDelta gives the pull anchor. applyFling first relaxes
 * stretched edges, then runs the fling and feeds the unconsumed velocity to an edge. Redraws are
 * requested by writing overscrollTrigger. API 31 and newer use stretch effects and distance-aware
 * pulls, while older versions use glow and plain onPull.
 */
package unnamed

import android.content.Context
import android.os.Build
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.geometry.isUnspecified
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.Velocity
import kotlin.math.roundToInt

/**
 * Set size through updateSize before pulling, because the pull and anchor calculations divide by
 * its width and height.
 */
class OverscrollPhysics(
    context: Context,
    val density: Density,
    glowColor: Color,
    drawPadding: EdgePadding,
) {

    /**
     * Cleared once a fling has been handed over to the edge effects.
     */
    var scrollCycleInProgress: Boolean = false

    // Position the pull is anchored at; unspecified means the center of the container
    var pendingDelta: Offset = Offset.Unspecified

    /**
     * Its nullable effect fields are checked one by one in resize and release, while top(), left()
     * and the other accessors are used without null checks.
     */
    val edgeEffects: EdgeEffects = EdgeEffects(context, glowColor.toArgb())

    /**
     * Written to whenever the edge effects need to be redrawn.
     */
    val overscrollTrigger = mutableStateOf(Unit, neverEqualPolicy())

    /**
     * Whether overscroll is enabled and visual effects should be drawn.
     */
    val enabled: Boolean = true

    /**
     * The size (width x height) of the object that the overscroll should be applied to.
     */
    var size: Size = Size.Zero

    var activePointerId: Long = -1L

    // Stretch effect on Android 12 and newer, glow effect below
    val flingDecay: EffectNode =
        GesturePointerNode(null, null, OverscrollPointerHandler(this, 0)).let { pointerNode ->
            if (Build.VERSION.SDK_INT >= 31) {
                // Both node kinds receive this instance and the shared edgeEffects, so they draw
                // what this class pulls and releases.
                StretchEffectNode(pointerNode, this, edgeEffects)
            } else {
                GlowEffectNode(pointerNode, this, edgeEffects, drawPadding)
            }
        }

    /**
     * Effects are resized only when the size changes, and released too, except on the first change
     * away from Size.Zero.
     */
    fun updateSize(newSize: Size) {
        val initialSize = size == Size.Zero
        val sameSize = newSize == size
        size = newSize
        if (!sameSize) {
            // size has changed; resize all effects
            val scaledSize = IntSize(
                newSize.width.roundToInt(),
                newSize.height.roundToInt(),
            )
            edgeEffects.size = scaledSize
            edgeEffects.topEffect?.setSize(scaledSize.width, scaledSize.height)
            edgeEffects.bottomEffect?.setSize(scaledSize.width, scaledSize.height)
            // Left and right effects take height as width and width as height, so their extent
            // runs along the vertical edge.
            edgeEffects.leftEffect?.setSize(scaledSize.height, scaledSize.width)
            edgeEffects.rightEffect?.setSize(scaledSize.height, scaledSize.width)
            edgeEffects.spareTopEffect?.setSize(scaledSize.width, scaledSize.height)
            edgeEffects.spareBottomEffect?.setSize(scaledSize.width, scaledSize.height)
            edgeEffects.spareLeftEffect?.setSize(scaledSize.height, scaledSize.width)
            edgeEffects.spareRightEffect?.setSize(scaledSize.height, scaledSize.width)
        }
        // Example: going from Size.Zero to 400x800 only resizes, while a later change from 400x800
        // to 400x600 resizes and releases.
        if (!initialSize && !sameSize) {
            releaseEdgeEffects()
        }
    }

    /**
     * Returns the pull anchor as a fraction of the container size.
     */
    fun getNormalizedVelocity(): Offset {
        var position = pendingDelta
        // With no anchor, a 400x800 container gives (200,400) and so (0.5,0.5). A zero width or
        // height yields NaN or infinity.
        if (position.isUnspecified) position = size.center
        val newX = position.x / size.width
        val newY = position.y / size.height
        return Offset(newX, newY)
    }

    fun invalidateState() {
        // neverEqualPolicy makes every write of Unit count as a change, so each call invalidates
        // readers.
        if (enabled) overscrollTrigger.value = Unit
    }

    /**
     * Releases the current drawn overscroll.
     */
    fun releaseEdgeEffects() {
        // Only the four primary effects are released, not the spare ones. A redraw is requested if
        // any of them is still unfinished afterwards.
        var needsInvalidation = false
        val top = edgeEffects.topEffect
        if (top != null) {
            top.onRelease()
            needsInvalidation = !top.isFinished
        }
        val bottom = edgeEffects.bottomEffect
        if (bottom != null) {
            bottom.onRelease()
            needsInvalidation = !bottom.isFinished || needsInvalidation
        }
        val left = edgeEffects.leftEffect
        if (left != null) {
            left.onRelease()
            needsInvalidation = !left.isFinished || needsInvalidation
        }
        val right = edgeEffects.rightEffect
        if (right != null) {
            right.onRelease()
            needsInvalidation = !right.isFinished || needsInvalidation
        }
        if (needsInvalidation) invalidateState()
    }

    suspend fun applyFling(velocity: Velocity, performFling: suspend (Velocity) -> Velocity) {
        if (size.isEmpty()) {
            // we can't overscroll yet; we don't know our dimension
            performFling(velocity)
            return
        }
        // velocity spent on relaxing stretched edges before the fling itself
        val relaxed = Velocity(
            if (EdgeEffects.isStretched(edgeEffects.leftEffect) && velocity.x < 0f) {
                // A left stretch is relaxed only by negative x velocity, and the value
                // absorbToRelax returns is counted as spent.
                EdgeEffectFling.absorbToRelax(edgeEffects.left(), velocity.x, size.width, density)
            } else if (EdgeEffects.isStretched(edgeEffects.rightEffect) && velocity.x > 0f) {
                -EdgeEffectFling.absorbToRelax(edgeEffects.right(), -velocity.x, size.width, density)
            } else {
                0f
            },
            if (EdgeEffects.isStretched(edgeEffects.topEffect) && velocity.y < 0f) {
                // The right and bottom branches negate the velocity going in and the result coming
                // out, so absorbToRelax always gets the sign used for left and top.
                EdgeEffectFling.absorbToRelax(edgeEffects.top(), velocity.y, size.height, density)
            } else if (EdgeEffects.isStretched(edgeEffects.bottomEffect) && velocity.y > 0f) {
                -EdgeEffectFling.absorbToRelax(edgeEffects.bottom(), -velocity.y, size.height, density)
            } else {
                0f
            },
        )
        if (relaxed != Velocity.Zero) invalidateState()

        val remaining = velocity - relaxed
        // deltaLeft is the part of the remaining velocity that performFling did not consume. If
        // the fling consumes everything, no edge absorbs.
        val deltaLeft = remaining - performFling(remaining)
        scrollCycleInProgress = false

        if (deltaLeft.x > 0f) {
            val effect = edgeEffects.left()
            val amount = deltaLeft.x.roundToInt()
            // On API 31+ the leftover always feeds the stretch. Older glows absorb only once
            // finished, so a visible glow is not restarted.
            if (Build.VERSION.SDK_INT >= 31) {
                effect.onAbsorb(amount)
            } else if (effect.isFinished) {
                effect.onAbsorb(amount)
            }
        } else if (deltaLeft.x < 0f) {
            val effect = edgeEffects.right()
            // Member calls bind before unary minus, so -12.6 rounds to -13 and becomes an amount
            // of 13.
            val amount = -deltaLeft.x.roundToInt()
            if (Build.VERSION.SDK_INT >= 31) {
                effect.onAbsorb(amount)
            } else if (effect.isFinished) {
                effect.onAbsorb(amount)
            }
        }
        if (deltaLeft.y > 0f) {
            val effect = edgeEffects.top()
            val amount = deltaLeft.y.roundToInt()
            if (Build.VERSION.SDK_INT >= 31) {
                effect.onAbsorb(amount)
            } else if (effect.isFinished) {
                effect.onAbsorb(amount)
            }
        } else if (deltaLeft.y < 0f) {
            val effect = edgeEffects.bottom()
            val amount = -deltaLeft.y.roundToInt()
            if (Build.VERSION.SDK_INT >= 31) {
                effect.onAbsorb(amount)
            } else if (effect.isFinished) {
                effect.onAbsorb(amount)
            }
        }
        releaseEdgeEffects()
    }

    /**
     * Pulls the top edge by the vertical part of [drawOffset].
     */
    fun calculateTopStretch(drawOffset: Offset): Float {
        val normalizedX = getNormalizedVelocity().x
        // The pull is a fraction of height: 80 px on an 800 px container gives 0.1.
        var pull = drawOffset.y / size.height
        val effect = edgeEffects.top()
        if (Build.VERSION.SDK_INT >= 31) {
            // On API 31+ the returned value replaces pull.
            pull = EdgeEffectApi31.onPullDistance(effect, pull, normalizedX)
        } else {
            effect.onPull(pull, normalizedX)
        }
        val stretchTop = size.height * pull
        val distance = if (Build.VERSION.SDK_INT >= 31) EdgeEffectApi31.getDistance(effect) else 0f
        // Below API 31 distance is always 0, so the result is height times y/height, which is
        // drawOffset.y again.
        return if (distance == 0f) stretchTop else drawOffset.y
    }

    /**
     * Pulls the bottom edge by the vertical part of [drawOffset].
     */
    fun calculateBottomStretch(drawOffset: Offset): Float {
        val normalizedX = getNormalizedVelocity().x
        val fractionDown = drawOffset.y / size.height
        val effect = edgeEffects.bottom()
        // The pull is negated, and the anchor is mirrored as 1 minus x, so 0.25 becomes 0.75.
        var pull = -fractionDown
        val fractionX = 1f - normalizedX
        if (Build.VERSION.SDK_INT >= 31) {
            pull = EdgeEffectApi31.onPullDistance(effect, pull, fractionX)
        } else {
            effect.onPull(pull, fractionX)
        }
        val stretchBottom = size.height * -pull
        val distance = if (Build.VERSION.SDK_INT >= 31) EdgeEffectApi31.getDistance(effect) else 0f
        return if (distance == 0f) stretchBottom else drawOffset.y
    }

    /**
     * Pulls the left edge by the horizontal part of [drawOffset].
     */
    fun calculateLeftStretch(drawOffset: Offset): Float {
        val normalizedY = getNormalizedVelocity().y
        var pull = drawOffset.x / size.width
        val effect = edgeEffects.left()
        // The left edge mirrors the vertical anchor, while the right edge uses it as is.
        val fractionY = 1f - normalizedY
        if (Build.VERSION.SDK_INT >= 31) {
            pull = EdgeEffectApi31.onPullDistance(effect, pull, fractionY)
        } else {
            effect.onPull(pull, fractionY)
        }
        val stretchLeft = size.width * pull
        val distance = if (Build.VERSION.SDK_INT >= 31) EdgeEffectApi31.getDistance(effect) else 0f
        return if (distance == 0f) stretchLeft else drawOffset.x
    }

    /**
     * Pulls the right edge by the horizontal part of [drawOffset].
     */
    fun calculateRightStretch(drawOffset: Offset): Float {
        val normalizedY = getNormalizedVelocity().y
        val fractionRight = drawOffset.x / size.width
        val effect = edgeEffects.right()
        // As with the bottom edge, the pull is negated here and negated back on return.
        var pull = -fractionRight
        if (Build.VERSION.SDK_INT >= 31) {
            pull = EdgeEffectApi31.onPullDistance(effect, pull, normalizedY)
        } else {
            effect.onPull(pull, normalizedY)
        }
        val stretchRight = size.width * -pull
        val distance = if (Build.VERSION.SDK_INT >= 31) EdgeEffectApi31.getDistance(effect) else 0f
        return if (distance == 0f) stretchRight else drawOffset.x
    }

}
