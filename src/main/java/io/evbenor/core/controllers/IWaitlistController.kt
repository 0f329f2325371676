/*
 * Declares waitlist handling: the list of waiting participants, host actions to accept or reject
 * one request or all of them, and callbacks driven by inbound socket payloads when peers are
 * added, accepted, rejected or closed. The accept and reject actions are suspend functions, while
 * the callbacks are not. handleRoomJoined takes the join-room model, and onPeerJoined takes a peer
 * user payload.
 */
package io.evbenor.core.controllers

import io.evbenor.core.feat.DyteMeetingParticipant
import io.evbenor.core.feat.DyteWaitlistedParticipant
import io.evbenor.core.socket.events.payloadmodel.inbound.WebSocketMeetingPeerUser
import io.evbenor.core.socket.events.payloadmodel.inbound.WebSocketWaitlistPeerAccepted
import io.evbenor.core.socket.events.payloadmodel.inbound.WebSocketWaitlistPeerAdded
import io.evbenor.core.socket.events.payloadmodel.inbound.WebSocketWaitlistPeerClosed
import io.evbenor.core.socket.events.payloadmodel.inbound.WebSocketWaitlistPeerRejected
import io.evbenor.core.socket.events.payloadmodel.outbound.WebSocketJoinRoomModel

interface IWaitlistController {
    val waitlistedParticipants: List<DyteWaitlistedParticipant>
    fun handleRoomJoined(webSocketJoinRoomModel: WebSocketJoinRoomModel)
    fun onPeerJoined(meetingPeerUser: WebSocketMeetingPeerUser)
    suspend fun acceptAllWaitingRequests()
    suspend fun acceptWaitlistedRequest(dyteMeetingParticipant: DyteWaitlistedParticipant)
    suspend fun rejectWaitlistedRequest(dyteMeetingParticipant: DyteWaitlistedParticipant)
    fun onWaitlistPeerAdded(webSocketWaitlistPeerAdded: WebSocketWaitlistPeerAdded)
    fun onWaitlistPeerAccepted(webSocketWaitlistPeerAccepted: WebSocketWaitlistPeerAccepted)
    fun onWaitlistPeerRejected(webSocketWaitlistPeerRejected: WebSocketWaitlistPeerRejected)
    fun onWaitlistPeerClosed(webSocketWaitlistPeerClosed: WebSocketWaitlistPeerClosed)
    /**
     * This overload of onWaitlistPeerRejected takes an already built DyteMeetingParticipant,
     * whereas the overload above takes the raw socket payload.
     */
    fun onWaitlistPeerRejected(dyteMeetingParticipant: DyteMeetingParticipant)
}
