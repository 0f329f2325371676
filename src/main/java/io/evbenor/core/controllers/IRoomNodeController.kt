/*
 * Declares room-node media operations: joining the room, connecting and reconnecting transports,
 * activating or deactivating a peer's producers, consuming and closing consumers, and pinning a
 * peer. Only joinRoom is abstract. Every other member has an empty default body, so an
 * implementation overrides only what it needs.
 */
package io.evbenor.core.controllers

import io.evbenor.media.hive.HiveTransport
import media.ProducerState

interface IRoomNodeController {
    fun init() {}
    suspend fun joinRoom()
    fun connectProducerTransport() {}
    suspend fun reconnectTransport(transport: HiveTransport) {}
    suspend fun activatePeer(
        peerId: String,
        producers: List<ProducerState>,
        force: Boolean?,
    ) {}

    suspend fun deactivatePeer(
        peerId: String,
        producers: List<ProducerState>,
    ) {}

    suspend fun closeConsumers(peers: List<String>) {}
    suspend fun consumePeer(
        producingPeerId: String,
        force: Boolean? = null,
    ) {}
    suspend fun pinPeer(peerId: String? = null) {}
}
