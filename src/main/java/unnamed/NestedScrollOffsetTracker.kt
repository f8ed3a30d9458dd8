/*
 * Routes offset queries to whichever nested scroll source is reachable. Range queries prefer the
 * primary source's next source and fall back to the secondary source, while single-offset queries
 * use only the primary's next source. The scope is read through a replaceable provider.
 */
package unnamed

class NestedScrollOffsetTracker {
    var primarySource: NestedScrollSource? = null
    var secondarySource: NestedScrollSource? = null

    var scope: NestedScrollScope? = null

    var scopeProvider: () -> NestedScrollScope? = { scope }

    suspend fun queryRange(start: Long, end: Long): OffsetValue {
        // When neither source yields a value, the packed value defaults to 0.
        return if (primarySource?.nextSource() != null) {
            val x = primarySource?.nextSource()?.queryRange(start, end)
            OffsetValue(x?.packedValue ?: 0L)
        } else {
            OffsetValue(secondarySource?.queryRange(start, end)?.packedValue ?: 0L)
        }
    }

    suspend fun queryOffset(offset: Long): OffsetValue {
        return OffsetValue(primarySource?.nextSource()?.queryOffset(offset)?.packedValue ?: 0L)
    }

    fun getNestedScrollScope(): NestedScrollScope {
        // The default provider returns the current scope field, so assigning scope is enough; a
        // null result throws IllegalStateException.
        return scopeProvider() ?: error("in order to access nested coroutine scope you need to attach dispatcher to the `Modifier.nestedScroll` first.")
    }
}
