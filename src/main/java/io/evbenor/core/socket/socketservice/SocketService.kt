package io.evbenor.core.socket.socketservice

import io.ktor.client.HttpClient
import io.ktor.client.plugins.websocket.webSocketSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The socket service connection. Each frame is a 4-byte event id followed by the event's payload,
 * handed to the listeners subscribed to that id.
 */
class SocketService(private val httpClient: HttpClient) {
    private val listeners = ConcurrentHashMap<Int, MutableList<SocketServiceEventListener>>()
    /**
     * Frames are read on the IO dispatcher, so listeners may run on any IO thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    fun subscribe(eventId: Int, listener: SocketServiceEventListener) {
        listeners.getOrPut(eventId) { CopyOnWriteArrayList() }.add(listener)
    }

    internal suspend fun connect(url: String) {
        val session = httpClient.webSocketSession(url)
        scope.launch {
            for (frame in session.incoming) {
                // The first four bytes, big-endian by ByteBuffer's default, are the event id: 00
                // 00 00 02 gives 2.
                val eventId = ByteBuffer.wrap(frame.data).int
                // The payload excludes the id; a four-byte frame gives an empty payload.
                val payload = frame.data.copyOfRange(Int.SIZE_BYTES, frame.data.size)
                // Ids with no subscribers are dropped.
                listeners[eventId]?.forEach { it.onEvent(eventId, null, payload) }
            }
        }
    }
}
