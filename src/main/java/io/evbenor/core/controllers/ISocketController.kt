package io.evbenor.core.controllers

import io.evbenor.core.socket.events.OutboundMeetingEventType
import kotlinx.serialization.json.JsonElement

/**
 * Sends one named event over the room socket; a null payload is allowed.
 */
interface ISocketController {
    suspend fun sendMessage(type: OutboundMeetingEventType, payload: JsonElement?)
}
