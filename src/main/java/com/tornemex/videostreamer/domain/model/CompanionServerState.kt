package com.tornemex.videostreamer.domain.model

// ─── Companion server state ───────────────────────────────────────────────────

/** Represents the lifecycle state of the LAN companion server. */
sealed interface CompanionServerState {
    /** Server is stopped / not yet started. */
    data object Stopped : CompanionServerState

    /** Server is running and reachable at [connectUrl]. */
    data class Running(
        val lanIp: String,
        val port: Int,
        val connectUrl: String,
        val sessionToken: String,
    ) : CompanionServerState

    /** Server is in an error state. */
    data class Error(val message: String) : CompanionServerState

    /** No usable network found. */
    data object NoNetwork : CompanionServerState
}
