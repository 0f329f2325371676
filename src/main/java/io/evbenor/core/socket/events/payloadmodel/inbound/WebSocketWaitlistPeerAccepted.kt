/*
 * Payload of a waitlist accepted event: only the peer's id.
 */
package io.evbenor.core.socket.events.payloadmodel.inbound

import kotlinx.serialization.Serializable

@Serializable
data class WebSocketWaitlistPeerAccepted(val id: String)
