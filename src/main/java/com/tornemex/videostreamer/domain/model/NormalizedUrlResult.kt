/*
 * Pairs the raw input with its normalized URL, host, kind and suggested title.
 */
package com.tornemex.videostreamer.domain.model

data class NormalizedUrlResult(
    val originalInput: String,
    val normalizedUrl: String,
    val host: String,
    val kind: NormalizedUrlKind,
    val suggestedTitle: String,
)
