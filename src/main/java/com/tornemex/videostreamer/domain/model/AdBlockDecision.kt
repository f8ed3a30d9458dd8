package com.tornemex.videostreamer.domain.model

/** Outcome of an ad-blocking check: allow the request or block it. */
sealed interface AdBlockDecision {
    data object Allow : AdBlockDecision
    /**
     * Keeps both a readable reason and the exact rule that matched.
     */
    data class Block(val reason: String, val matchedRule: String) : AdBlockDecision
}
