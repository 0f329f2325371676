package io.evbenor.core.socket.events.payloadmodel.outbound

import io.evbenor.core.socket.events.payloadmodel.inbound.WebSocketWaitlistPeerAdded
import kotlinx.serialization.Serializable

/**
 * The room state a participant receives on joining: the peers waiting at that moment.
 */
@Serializable
data class WebSocketJoinRoomModel(val waitlistedPeers: List<WebSocketWaitlistPeerAdded>)
