/*
 * Holds one page of extracted videos, with its source URL, title, page number, next-page link and
 * flags, plus optional category choices.
 */
package com.tornemex.videostreamer.domain.model

data class ExtractionPageResult(
    val sourceUrl: String,
    val pageTitle: String,
    val videos: List<VideoItem>,
    val currentPage: Int,
    val nextPageUrl: String? = null,
    val hasNextPage: Boolean,
    val searchSupported: Boolean,
    val categories: List<CategoryOption> = emptyList(),
)
