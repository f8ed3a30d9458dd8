package unnamed

import android.os.Build
import android.view.ViewConfiguration
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.sign
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Queues the deltas of pointer scroll events in [flingChannel], plays them as one scroll and
 * hands the tracked velocity on when that scroll ends.
 */
internal class FlingBehavior(
    flingDecay: au3,
    val overscrollEffect: up3,
    callback: ca0,
    density: br0,
) : jl2(flingDecay, callback, density) {

    var flingFrame: h64? = null

    /**
     * Unlimited capacity, so trySend in canFling fails only once the channel is closed.
     */
    val flingChannel = Channel<vs2>(Channel.UNLIMITED)

    /**
     * Converts [delta] to an offset, lets the scroll of [scope] take it and converts the
     * result back.
     */
    fun convertDelta(scope: yt3, delta: Float): Float {
        val logic = b as au3
        val offset = logic.h(logic.d(delta))
        val scrollLogic = scope.a
        return logic.g(logic.e(scrollLogic.c(scrollLogic.k, offset, 1)))
    }

    /**
     * Plays [delta], together with every delta queued meanwhile, as one scroll. Afterwards the
     * tracked velocity is passed to the callback; without one, a velocity derived from the
     * scroll left over and capped by [velocityLimit] is passed instead.
     */
    suspend fun flingWithDecay(
        scroll: au3,
        delta: vs2,
        speed: Float,
        velocityLimit: Float,
    ) {
        val tracker = e as mt1
        var currentDelta = delta
        (tracker.l as jr4).a(Float.fromBits((delta.a shr 32).toInt()), delta.b)
        (tracker.m as jr4).a(Float.fromBits((delta.a and 0xffffffffL).toInt()), delta.b)

        // Deltas queued since this event are merged, so a burst of events plays as one scroll.
        val pending = reduceFlingTarget(flingChannel)
        if (pending != null) {
            (tracker.l as jr4).a(Float.fromBits((pending.a shr 32).toInt()), pending.b)
            (tracker.m as jr4).a(Float.fromBits((pending.a and 0xffffffffL).toInt()), pending.b)
            currentDelta = currentDelta.a(pending)
        }

        var remaining = scroll.g(scroll.e(currentDelta.a))
        if (e53.H(remaining)) return

        var animation = xm.a(0f)

        // Waits up to frameTimeMillis for the next queued delta and restarts the scroll from it.
        suspend fun runFlingFrame(frameTimeMillis: Long): Boolean {
            // A negative wait ends the loop at once.
            if (frameTimeMillis < 0) return false

            // If no delta arrives within the wait, the scroll ends.
            val next = withTimeoutOrNull(frameTimeMillis) { flingChannel.receive() } ?: return false
            currentDelta = vs2(next.a, next.b)
            remaining = scroll.i(scroll.e(next.a))
            animation = xm.a(0f)
            val velocityTracker = e as mt1
            (velocityTracker.l as jr4).a(Float.fromBits((next.a shr 32).toInt()), next.b)
            (velocityTracker.m as jr4).a(Float.fromBits((next.a and 0xffffffffL).toInt()), next.b)
            return !e53.H(remaining)
        }

        D {
            do {
                // The wait is remaining divided by speed, e.g. 300 left at speed 2 waits 150 ms
                // for more input.
                remaining -= convertDelta(this, remaining)
            } while (runFlingFrame((abs(remaining) / speed).toLong()))
        }

        var velocity = ty2.d((tracker.l as jr4).b(Float.MAX_VALUE), (tracker.m as jr4).b(Float.MAX_VALUE))
        if (velocity == 0L) {
            // No tracked velocity: derive one from the scroll that is left over.
            val limited = min(abs(remaining) / 100f, velocityLimit)
            val directed = scroll.d(sign(remaining)) * limited * 1000f
            velocity = if (directed == 0f) {
                0L
            } else if (scroll.d == d33.Horizontal) {
                ty2.d(directed, 0f)
            } else {
                ty2.d(0f, directed)
            }
        }
        (c as suspend (hr4) -> Unit).invoke(hr4(velocity))
    }

    /**
     * Returns true only when the summed delta was queued; otherwise returns a.
     */
    fun canFling(sc: sc3): Boolean {
        val density = d as br0
        val viewConfig = overscrollEffect.l as ViewConfiguration
        // Scroll factors of the view configuration; older versions use 64 converted by the density.
        val direction = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            -(viewConfig.scaledVerticalScrollFactor)
        } else {
            -(density.e0(64f))
        }
        val directionH = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            -(viewConfig.scaledHorizontalScrollFactor)
        } else {
            -(density.e0(64f))
        }

        var finalVelocity = qz2(0L)
        val changes = sc.a
        for (index in 0 until changes.size) {
            finalVelocity = finalVelocity.f(changes[index].j)
        }
        val packed = finalVelocity.a
        // Packed as x float bits in the high 32 bits and y in the low 32. The low word is masked
        // so sign extension of y never overwrites x.
        val scaledX = Float.fromBits((packed shr 32).toInt()) * directionH
        val scaledY = Float.fromBits((packed and 0xffffffffL).toInt()) * direction
        val scaledDelta = (scaledX.toRawBits().toLong() shl 32) or (scaledY.toRawBits().toLong() and 0xffffffffL)

        val logic = b as au3
        val projectedVector = logic.e(scaledDelta)
        val resultingVelocity = logic.i(projectedVector)
        val canFling = if (resultingVelocity != 0f) {
            if (resultingVelocity > 0) logic.a.d() else logic.a.b()
        } else {
            false
        }
        return if (canFling) {
            // first() throws if sc.a is empty.
            val flingVelocity = vs2(scaledDelta, sc.a.first().b)
            flingChannel.trySend(flingVelocity).isSuccess
        } else {
            a
        }
    }

    companion object {
        /**
         * Takes every delta queued in [channel] right now and merges them into one, or returns
         * null if none is queued.
         */
        @JvmStatic
        fun reduceFlingTarget(channel: Channel<vs2>): vs2? {
            // Polling stops at the first empty poll, so only deltas already queued are taken and
            // it never suspends.
            val receiveNext = { channel.tryReceive().getOrNull() }
            val deltas = iterator {
                while (true) {
                    yield(receiveNext() ?: break)
                }
            }
            // Stays null when nothing was queued.
            var sum: vs2? = null
            while (deltas.hasNext()) {
                var next = deltas.next()
                if (sum != null) {
                    next = sum.a(next)
                }
                sum = next
            }
            return sum
        }
    }
}
