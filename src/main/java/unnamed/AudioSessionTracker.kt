package unnamed

import android.media.audiofx.LoudnessEnhancer

/**
 * Holds the LoudnessEnhancer of the player's audio session for the volume boost (0-18 dB). The
 * effect is made only once a boost is asked for and a session exists; a device that refuses the
 * effect marks the boost unavailable for good. Callers lock on this object.
 */
class AudioSessionTracker {
    /** The attached effect; [enhancer] is the platform object. */
    class Effect(val enhancer: LoudnessEnhancer)

    var unavailable = false
    var boostLevel = 0
    var audioSessionId = 0
        private set
    var effect: Effect? = null

    /** A new session drops the old effect; a boost already chosen follows the player to it. */
    @Synchronized
    fun setAudioSessionId(sessionId: Int) {
        if (sessionId == audioSessionId) return
        release()
        audioSessionId = sessionId
        if (!unavailable && boostLevel > 0 && sessionId > 0) attach(sessionId)
    }

    fun attach(sessionId: Int) {
        try {
            effect = Effect(LoudnessEnhancer(sessionId))
            applyBoost()
        } catch (e: Throwable) {
            disable()
        }
    }

    /** The target gain is in millibels: 12 dB is 1200. */
    fun applyBoost() {
        val current = effect ?: return
        try {
            current.enhancer.setTargetGain(boostLevel * 100)
            current.enhancer.enabled = boostLevel > 0
        } catch (e: Throwable) {
            disable()
        }
    }

    fun disable() {
        unavailable = true
        release()
    }

    private fun release() {
        runCatching { effect?.enhancer?.release() }
        effect = null
    }
}
