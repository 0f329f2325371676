/*
 * Waitlist callbacks, each receiving the affected participant and doing nothing unless overridden.
 */
package io.evbenor.core.listeners

import io.evbenor.core.feat.DyteMeetingParticipant

interface DyteWaitlistEventsListener {
    fun onWaitListParticipantJoined(participant: DyteMeetingParticipant){}
    fun onWaitListParticipantAccepted(participant: DyteMeetingParticipant){}
    fun onWaitListParticipantRejected(participant: DyteMeetingParticipant){}
    fun onWaitListParticipantClosed(participant: DyteMeetingParticipant){}
}
