package io.evbenor.core.models

import io.evbenor.core.controllers.IControllerContainer
import io.evbenor.core.feat.DyteMeetingParticipant
import io.evbenor.core.feat.ParticipantFlags

/**
 * A participant already in the meeting. It passes every field unchanged to DyteMeetingParticipant.
 * The example and the tests build one directly, to target host controls or to read its map.
 */
class DyteJoinedMeetingParticipant(
    override val id: String,
    override val userId: String,
    override val name: String,
    override val picture: String?,
    override val isHost: Boolean,
    override val clientSpecificId: String?,
    override val flags: ParticipantFlags,
    controllerContainer: IControllerContainer,
) : DyteMeetingParticipant(id, userId, name, picture, isHost, clientSpecificId, flags, controllerContainer)
