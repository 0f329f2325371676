/*
 * Socket service room event ids; each constant carries its numeric id.
 */
package io.evbenor.core.socket.socketservice

object SocketServiceUtils {
    enum class RoomEvent(val id: Int) {
        STARTED(1),
        STOPPED(2),
        ERRORED(3),
        ROOM_PEER_COUNT(4),
    }
}
