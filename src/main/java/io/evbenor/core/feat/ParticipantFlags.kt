package io.evbenor.core.feat

/**
 * Flags of a participant; toMap yields the map nested under "flags".
 */
data class ParticipantFlags(val hiddenParticipant: Boolean) {
    fun toMap(): Map<String, Any?> = mapOf("hiddenParticipant" to hiddenParticipant)
}
