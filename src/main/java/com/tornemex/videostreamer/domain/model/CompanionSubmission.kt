package com.tornemex.videostreamer.domain.model

// ─── Companion submission ─────────────────────────────────────────────────────

data class CompanionSubmission(
    /** Normalized URL. */
    val normalizedUrl: String,
    /** Optional title. */
    val title: String? = null,
    /** Epoch-millis timestamp of the submission. */
    val submittedAtEpochMs: Long = 0L,
)
