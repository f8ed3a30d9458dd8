/*
 * One selectable stream variant with its format, optional pixel height and request headers.
 */
package com.tornemex.videostreamer.domain.model

data class StreamQualityOption(
    val label: String,
    val url: String,
    val format: StreamFormat,
    val heightPx: Int? = null,
    val headers: Map<String, String> = emptyMap()
)
