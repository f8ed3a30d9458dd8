package com.tornemex.videostreamer.domain.model

import kotlinx.serialization.Serializable

/**
 * A generic serializable category/list entry.
 */
@Serializable
data class CategoryOption(
    val id: String,
    val name: String,
    /** Optional URL for the entry. */
    val url: String? = null,
    /** Optional item count hint. */
    val count: Int? = null,
)
