/*
 * Opens the room socket, reads its text frames on the controller's own thread and passes each
 * waitlist event, by name, to WaitlistController; sendMessage writes in the other direction.
 * connect() must finish before any sendMessage, because the session exists only after it.
 */
package io.evbenor.core.controllers

import io.evbenor.core.socket.events.OutboundMeetingEventType
import io.evbenor.core.socket.events.payloadmodel.inbound.WebSocketWaitlistPeerRejected
import io.ktor.client.HttpClient
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.client.plugins.websocket.webSocketSession
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import io.ktor.websocket.send
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The room socket. Every message, either way, is a JSON object with the event's name and its
 * payload.
 */
internal class SocketController(
    controllerContainer: IControllerContainer,
    private val httpClient: HttpClient,
) : BaseController(controllerContainer), ISocketController {
    /**
     * Set once by connect(); until then, sendMessage throws UninitializedPropertyAccessException.
     */
    private lateinit var session: DefaultClientWebSocketSession

    suspend fun connect(url: String) {
        session = httpClient.webSocketSession(url)
        // Frames are handled one at a time, in arrival order, on serialScope's single thread.
        // Frames that are not text are skipped, and the loop ends when the socket closes.
        serialScope.launch {
            for (frame in session.incoming) {
                if (frame is Frame.Text) onMessage(Json.parseToJsonElement(frame.readText()).jsonObject)
            }
        }
    }

    override suspend fun sendMessage(type: OutboundMeetingEventType, payload: JsonElement?) {
        // For example, sendMessage(KICK_PEER, null) sends {"event":"KICK_PEER","payload":null}.
        session.send(JsonObject(mapOf("event" to JsonPrimitive(type.name), "payload" to (payload ?: JsonNull))).toString())
    }

    private fun onMessage(message: JsonObject) {
        val payload = message.getValue("payload")
        val waitlistController = controllerContainer.waitlistController
        // Event names not listed here fall through and are ignored. The rejected case names its
        // type explicitly because onWaitlistPeerRejected is overloaded, and inference could not
        // choose between the two.
        when (message.getValue("event").jsonPrimitive.content) {
            "ROOM_JOINED" -> waitlistController.handleRoomJoined(Json.decodeFromJsonElement(payload))
            "WAITLIST_PEER_ADDED" -> waitlistController.onWaitlistPeerAdded(Json.decodeFromJsonElement(payload))
            "WAITLIST_PEER_ACCEPTED" -> waitlistController.onWaitlistPeerAccepted(Json.decodeFromJsonElement(payload))
            "WAITLIST_PEER_REJECTED" -> waitlistController.onWaitlistPeerRejected(
                Json.decodeFromJsonElement<WebSocketWaitlistPeerRejected>(payload)
            )
            "WAITLIST_PEER_CLOSED" -> waitlistController.onWaitlistPeerClosed(Json.decodeFromJsonElement(payload))
        }
    }
}
