/*
 * Callback for socket service events, given the event id, topic and payload bytes.
 */
package io.evbenor.core.socket.socketservice

interface SocketServiceEventListener {
    fun onEvent(eventId: Int, topic: String?, payload: ByteArray?)
}
