/*
 * Keeps the list of waiting peers as room socket events report them and turns each change into a
 * DyteEventType for EventController. Events arrive on the socket controller's thread, while reads
 * and the accept and reject calls come from the callers' threads. Accept and reject go out through
 * socketController as a message carrying the peer's id. handleRoomJoined seeds the list and fires
 * no events.
 */
package io.evbenor.core.controllers

import io.evbenor.core.feat.DyteMeetingParticipant
import io.evbenor.core.feat.DyteWaitlistedParticipant
import io.evbenor.core.feat.ParticipantFlags
import io.evbenor.core.socket.events.OutboundMeetingEventType
import io.evbenor.core.socket.events.payloadmodel.inbound.WebSocketMeetingPeerUser
import io.evbenor.core.socket.events.payloadmodel.inbound.WebSocketWaitlistPeerAccepted
import io.evbenor.core.socket.events.payloadmodel.inbound.WebSocketWaitlistPeerAdded
import io.evbenor.core.socket.events.payloadmodel.inbound.WebSocketWaitlistPeerClosed
import io.evbenor.core.socket.events.payloadmodel.inbound.WebSocketWaitlistPeerRejected
import io.evbenor.core.socket.events.payloadmodel.outbound.WebSocketJoinRoomModel
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Accepting or rejecting only sends the request; a participant leaves the list when the room
 * socket reports the outcome.
 */
internal class WaitlistController(controllerContainer: IControllerContainer) :
    BaseController(controllerContainer),
    IWaitlistController {
    /**
     * A copy-on-write list lets socket-thread writes and caller-thread reads run side by side, and
     * every iteration sees a fixed snapshot.
     */
    private val waitlist = CopyOnWriteArrayList<DyteWaitlistedParticipant>()

    /**
     * Returns a copy, so a list held by a caller does not change as peers come and go.
     */
    override val waitlistedParticipants: List<DyteWaitlistedParticipant>
        get() = waitlist.toList()

    override fun handleRoomJoined(webSocketJoinRoomModel: WebSocketJoinRoomModel) {
        // Replaces the list with the join snapshot instead of merging, so entries from before the
        // join are dropped.
        waitlist.clear()
        waitlist.addAll(webSocketJoinRoomModel.waitlistedPeers.map { it.toParticipant() })
    }

    /**
     * A peer that has joined the room leaves the list without any event; an unknown id does
     * nothing.
     */
    override fun onPeerJoined(meetingPeerUser: WebSocketMeetingPeerUser) {
        remove(meetingPeerUser.id)
    }

    override suspend fun acceptAllWaitingRequests() {
        // Sends one accept for each peer in the snapshot taken when iteration starts, in list
        // order.
        waitlist.forEach { acceptWaitlistedRequest(it) }
    }

    override suspend fun acceptWaitlistedRequest(dyteMeetingParticipant: DyteWaitlistedParticipant) {
        sendRequest(OutboundMeetingEventType.ACCEPT_WAITING_REQUEST, dyteMeetingParticipant)
    }

    override suspend fun rejectWaitlistedRequest(dyteMeetingParticipant: DyteWaitlistedParticipant) {
        sendRequest(OutboundMeetingEventType.REJECT_WAITING_REQUEST, dyteMeetingParticipant)
    }

    override fun onWaitlistPeerAdded(webSocketWaitlistPeerAdded: WebSocketWaitlistPeerAdded) {
        val participant = webSocketWaitlistPeerAdded.toParticipant()
        // There is no duplicate check: a second added event for the same id lists the peer twice,
        // and a later removal drops only the first entry.
        waitlist.add(participant)
        controllerContainer.eventController.triggerEvent(DyteEventType.OnWaitListPeerJoined(participant))
    }

    override fun onWaitlistPeerAccepted(webSocketWaitlistPeerAccepted: WebSocketWaitlistPeerAccepted) {
        // The accepted event fires only for an id that is listed; an unknown id is ignored.
        remove(webSocketWaitlistPeerAccepted.id)?.let {
            controllerContainer.eventController.triggerEvent(DyteEventType.OnWaitListPeerAccepted(it))
        }
    }

    override fun onWaitlistPeerRejected(webSocketWaitlistPeerRejected: WebSocketWaitlistPeerRejected) {
        // Resolves the id to the listed participant and passes it to the overload below; unknown
        // ids are ignored.
        waitlist.find { it.id == webSocketWaitlistPeerRejected.id }?.let { onWaitlistPeerRejected(it) }
    }

    override fun onWaitlistPeerClosed(webSocketWaitlistPeerClosed: WebSocketWaitlistPeerClosed) {
        remove(webSocketWaitlistPeerClosed.id)?.let {
            controllerContainer.eventController.triggerEvent(DyteEventType.OnWaitListPeerClosed(it))
        }
    }

    /**
     * Removes by id, then fires the rejected event even when no entry matched.
     */
    override fun onWaitlistPeerRejected(dyteMeetingParticipant: DyteMeetingParticipant) {
        remove(dyteMeetingParticipant.id)
        controllerContainer.eventController.triggerEvent(DyteEventType.OnWaitListPeerRejected(dyteMeetingParticipant))
    }

    /**
     * Removes and returns the first entry with this id, or returns null when none matches.
     */
    private fun remove(id: String): DyteWaitlistedParticipant? =
        waitlist.find { it.id == id }?.also { waitlist.remove(it) }

    private suspend fun sendRequest(type: OutboundMeetingEventType, participant: DyteWaitlistedParticipant) {
        // The payload is the peer's id, e.g. {"id":"p1"} for peer p1.
        controllerContainer.socketController.sendMessage(type, JsonObject(mapOf("id" to JsonPrimitive(participant.id))))
    }

    /**
     * The added event carries only id, userId and name. The other fields are filled as no picture,
     * not host, no client id and not hidden.
     */
    private fun WebSocketWaitlistPeerAdded.toParticipant() = DyteWaitlistedParticipant(
        id, userId, name, null, false, null, ParticipantFlags(hiddenParticipant = false), controllerContainer
    )
}
