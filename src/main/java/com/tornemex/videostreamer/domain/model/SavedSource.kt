/*
 * Describes one saved video source as a serializable record, keeping the raw URL beside its
 * normalized form, plus pin, visit and timestamp state.
 */
package com.tornemex.videostreamer.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class SavedSource(
    val id: String,
    val url: String,
    val normalizedUrl: String,
    val title: String,
    val host: String,
    val extractorId: String? = null,
    val isPreconfigured: Boolean = false,
    val isPinned: Boolean = false,
    val lastVisitedEpochMs: Long = 0L,
    val visitCount: Int = 0,
    val createdAtEpochMs: Long = 0L,
    val category: String = DEFAULT_CATEGORY
) {
    companion object {
        /**
         * Category given when none is supplied, including when a decoded record lacks the field.
         */
        const val DEFAULT_CATEGORY = "General"
    }
}
