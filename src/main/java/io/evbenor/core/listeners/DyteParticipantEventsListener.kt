/*
 * Participant event callbacks with empty default bodies, so an implementer overrides only the
 * events it handles.
 */
package io.evbenor.core.listeners

import io.evbenor.core.feat.DyteMeetingParticipant
import io.evbenor.core.models.DyteJoinedMeetingParticipant
import io.evbenor.core.models.DyteRoomParticipants

interface DyteParticipantEventsListener {
    fun onParticipantJoin(participant: DyteMeetingParticipant){}
    fun onParticipantLeave(participant: DyteMeetingParticipant){}

    /**
     * Carries no participant, unlike the start and end callbacks below.
     */
    fun onScreenSharesUpdated(){}
    fun onScreenShareStarted(participant: DyteMeetingParticipant){}
    fun onScreenShareEnded(participant: DyteMeetingParticipant){}

    /**
     * The new state comes first and the participant second; onVideoUpdate uses the same order.
     */
    fun onAudioUpdate(audioEnabled: Boolean, participant: DyteMeetingParticipant){}
    fun onVideoUpdate(videoEnabled: Boolean, participant: DyteMeetingParticipant){}

    fun onActiveSpeakerChanged(participant: DyteMeetingParticipant){}
    fun onNoActiveSpeaker(){}

    fun onParticipantPinned(participant: DyteMeetingParticipant){}
    fun onParticipantUnpinned(participant: DyteMeetingParticipant){}
    /**
     * Receives a DyteRoomParticipants value rather than a single participant.
     */
    fun onUpdate(participants: DyteRoomParticipants){}
    /**
     * Passes DyteJoinedMeetingParticipant items, a different type from the DyteMeetingParticipant
     * used by the callbacks above.
     */
    fun onActiveParticipantsChanged(active: List<DyteJoinedMeetingParticipant>){}
}
