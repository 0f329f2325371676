/*
 * Events that EventController dispatches. Live stream changes carry no data, the viewer count
 * carries a number, and each waitlist change carries the participant concerned.
 */
package io.evbenor.core.controllers

import io.evbenor.core.feat.DyteMeetingParticipant

sealed class DyteEventType {
    object OnLiveStreamStarted : DyteEventType()
    object OnLiveStreamEnded : DyteEventType()
    object OnLiveStreamErrored : DyteEventType()
    class OnViewerCountUpdated(val count: Int) : DyteEventType()
    class OnWaitListPeerJoined(val participant: DyteMeetingParticipant) : DyteEventType()
    class OnWaitListPeerAccepted(val participant: DyteMeetingParticipant) : DyteEventType()
    class OnWaitListPeerRejected(val participant: DyteMeetingParticipant) : DyteEventType()
    class OnWaitListPeerClosed(val participant: DyteMeetingParticipant) : DyteEventType()
}
