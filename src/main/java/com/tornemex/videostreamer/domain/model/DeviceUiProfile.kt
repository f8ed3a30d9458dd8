package com.tornemex.videostreamer.domain.model

/**
 * Composite profile summarising device mode + form factor.
 */
data class DeviceUiProfile(
    val platformMode: UiPlatformMode,
    val widthClass: WidthClass,
    val heightClass: HeightClass,
    val isLandscape: Boolean,
    /** True when the activity is in picture-in-picture mode. */
    val isInPictureInPicture: Boolean = false,
) {
    val isTv: Boolean get() = platformMode == UiPlatformMode.TV_LEANBACK

    /**
     * Adaptive grid column count for card/list layouts.
     *
     * - TV / expanded                 -> 4 columns
     * - TV / other                    -> 3 columns
     * - Expanded, non-compact height  -> 3 columns
     * - Expanded, compact height      -> 2 columns
     * - Medium                        -> 2 columns
     * - Compact landscape             -> 2 columns
     * - Compact portrait              -> 1 column
     */
    val gridColumns: Int
        get() = when {
            // TV keeps at least 3 columns.
            isTv -> if (widthClass == WidthClass.EXPANDED) 4 else 3
            // Order matters here: expanded width with compact height falls through to the next
            // branch and gets 2.
            widthClass == WidthClass.EXPANDED && heightClass != HeightClass.COMPACT -> 3
            widthClass == WidthClass.EXPANDED -> 2
            widthClass == WidthClass.MEDIUM -> 2
            // Reached only when width is neither expanded nor medium.
            isLandscape -> 2
            else -> 1
        }

    /**
     * Column count respecting an explicit user column preference
     * (clamped to a 1..4 range).
     * When [userPreferred] is null the adaptive [gridColumns] is returned.
     */
    fun effectiveGridColumns(userPreferred: Int?): Int {
        // An explicit preference overrides the adaptive count even on TV; for example, 0 becomes 1
        // and 6 becomes 4.
        if (userPreferred != null) return userPreferred.coerceIn(1, MAX_GRID_COLUMNS)
        return gridColumns
    }

    companion object {
        /**
         * Equals the largest adaptive count, which is TV at expanded width.
         */
        const val MAX_GRID_COLUMNS = 4
    }
}
