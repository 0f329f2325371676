package io.evbenor.core.controllers

import io.evbenor.core.network.info.HostPermissions
import io.evbenor.core.network.info.ParticipantInfo
import io.evbenor.core.network.info.SelfPermissions

/**
 * Turns the preset permissions of the fetched participant info into host permissions, mapping
 * kickParticipant, disableParticipantAudio, disableParticipantVideo and pinParticipant one to one.
 * permissions stays unset until setParticipantInfo runs, and reading it earlier throws.
 */
internal class PresetController : IPresetController {
    override lateinit var permissions: SelfPermissions
        private set

    fun setParticipantInfo(participantInfo: ParticipantInfo) {
        val preset = participantInfo.presetInfo.permissions
        permissions = SelfPermissions(
            HostPermissions(
                canKickParticipant = preset.kickParticipant,
                canMuteAudio = preset.disableParticipantAudio,
                canMuteVideo = preset.disableParticipantVideo,
                canPinParticipant = preset.pinParticipant,
            )
        )
    }
}
