/*
 * A waiting peer's id, user id and name, as sent when the peer arrives.
 */
package io.evbenor.core.socket.events.payloadmodel.inbound

import kotlinx.serialization.Serializable

@Serializable
data class WebSocketWaitlistPeerAdded(val id: String, val userId: String, val name: String)
