package io.evbenor.core.network.info

/**
 * A null permission is unknown rather than denied.
 */
data class HostPermissions(
    val canKickParticipant: Boolean?,
    val canMuteAudio: Boolean?,
    val canMuteVideo: Boolean?,
    val canPinParticipant: Boolean?,
)
