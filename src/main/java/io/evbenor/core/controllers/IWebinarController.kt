/*
 * Declares webinar stage control: joining and leaving the stage, answering a request to present,
 * managing the list of participants asking to present, and reacting to stage changes. Host actions
 * accept or reject requests either by id or all at once. Non-suspend callbacks take peer ids or
 * socket payloads. canJoinStage and shouldJoinStage are separate checks, and handleRoomJoined
 * takes the join-room state.
 */
package io.evbenor.core.controllers

import io.evbenor.core.socket.events.payloadmodel.inbound.WebSocketPeerLeftModel
import io.evbenor.core.socket.events.payloadmodel.inbound.WebSocketWebinarStagePeer
import io.evbenor.core.socket.events.payloadmodel.outbound.WebSocketJoinRoomModel

interface IWebinarController {
    val requestedParticipants: List<RequestToPresentParticipant>
    suspend fun joinStage()
    suspend fun leaveStage()
    fun onRequestedToPresent(requestType: String)
    suspend fun acceptRequestToPresent()
    suspend fun rejectRequestToPresent()
    fun onRequestToPresentPeerAdded(requestToPresentParticipant: RequestToPresentParticipant)
    fun onRequestToPresentPeerClosed(requestToPresentParticipant: WebSocketPeerLeftModel)
    fun onRequestToPresentPeerWithdrawn(requestToPresentParticipant: WebSocketWebinarStagePeer)
    suspend fun acceptRequest(id: String)
    suspend fun acceptAllRequest()
    suspend fun rejectRequest(id: String)
    suspend fun rejectAllRequest()
    val isPresenting: Boolean
    fun onPeerAddedToStage(peerId: String)
    fun onPeerRejectedToStage(peerId: String)
    fun onStoppedPresenting()
    fun onStartedPresenting()
    fun canJoinStage(): Boolean
    fun shouldJoinStage(): Boolean
    fun handleRoomJoined(roomState: WebSocketJoinRoomModel)
}
