/*
 * Validation outcome: either a normalized URL result or a rejection reason.
 */
package com.tornemex.videostreamer.domain.model

sealed interface UrlValidationResult {
    data class Valid(val result: NormalizedUrlResult) : UrlValidationResult
    data class Invalid(val reason: String) : UrlValidationResult
}
