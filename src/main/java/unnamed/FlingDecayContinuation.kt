package unnamed

/**
 * Builds the fling step for [scroller]: its `f` gets the velocity first, [scroller] flings with
 * what is left, `f` gets the rest afterwards, and the velocity used in total is returned.
 */
internal fun decayVelocity(scroller: au3): suspend (hr4) -> hr4 = { velocity ->
    val preConsumed = scroller.f.b(velocity)
    val available = velocity.d(preConsumed)
    val velocityLeft = scroller.a(available)
    val postConsumed = scroller.f.a(available.d(velocityLeft), velocityLeft)
    velocity.d(velocityLeft.d(postConsumed))
}
