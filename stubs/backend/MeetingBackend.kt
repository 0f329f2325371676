// Stand-in for the meeting backend (a server that can't be had here): one in-process Ktor server
// on 127.0.0.1 and a free port. It adds participants and hands back JWT-shaped tokens, answers the
// API client's REST calls from its own state, pushes live stream events and the viewer count on the
// socket service, and on the room socket records and prints every event it receives and keeps the
// waiting room.
package backend

import io.evbenor.core.network.info.ParticipantInfo
import io.evbenor.core.network.info.PresetInfo
import io.evbenor.core.network.models.ParticipantChatPreset
import io.evbenor.core.network.models.ParticipantMediaPreset
import io.evbenor.core.network.models.ParticipantPluginPreset
import io.evbenor.core.network.models.ParticipantPollPreset
import io.evbenor.core.network.models.ParticipantPresetPermission
import io.evbenor.core.socket.events.payloadmodel.inbound.WebSocketWaitlistPeerAdded
import io.evbenor.core.socket.events.payloadmodel.outbound.WebSocketJoinRoomModel
import io.evbenor.core.socket.socketservice.SocketServiceUtils.RoomEvent
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.Application
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.ktor.server.response.respond
import io.ktor.server.response.respondText
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSocketServerSession
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import io.ktor.websocket.send
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import socket.livestreaming.LiveStreamingEvent
import socket.livestreaming.RoomPeerCountResponse
import java.nio.ByteBuffer
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A host's preset grants the host permissions and skips the waiting room; a guest's grants none
 * and waits.
 */
fun participantInfo(name: String, host: Boolean) = ParticipantInfo(
    name, "organization", PresetInfo(
        "GROUP_CALL",
        ParticipantPresetPermission(
            host, host, host, host, host, host, host, host, if (host) "SKIP" else "ON_HOST_ENTRY",
            ParticipantPluginPreset(), ParticipantPollPreset(), ParticipantMediaPreset(), ParticipantChatPreset(),
            hiddenParticipant = false, showParticipantList = true, canEditDisplayName = false,
        )
    )
)

class MeetingBackend {
    private class Participant(val id: String, val meetingId: String, val info: ParticipantInfo) {
        // Hosts are told of the waiting room and may admit from it
        val isHost get() = info.presetInfo.permissions.acceptWaitingRequests
    }
    private class RoomPeer(val participant: Participant, val peerId: String, val session: WebSocketServerSession) {
        val added get() = WebSocketWaitlistPeerAdded(peerId, participant.id, participant.info.name)
    }

    private val participants = ConcurrentHashMap<String, Participant>()
    private val playbackUrls = ConcurrentHashMap<String, String>()
    private val socketServiceClients = CopyOnWriteArrayList<Pair<String, WebSocketServerSession>>()
    private val roomPeers = CopyOnWriteArrayList<RoomPeer>()
    private val waiting = CopyOnWriteArrayList<RoomPeer>()
    private lateinit var origin: String

    /**
     * Every event the room socket received, with its payload, in order.
     */
    val received = CopyOnWriteArrayList<Pair<String, JsonElement>>()

    /**
     * Starts the server and returns the base URL to pass in MeetingInfo.
     */
    fun start(): String {
        val server = embeddedServer(CIO, host = "127.0.0.1", port = 0) { routes() }.start()
        origin = "http://127.0.0.1:${runBlocking { server.engine.resolvedConnectors().first().port }}"
        return "$origin/v2"
    }

    /**
     * Adds a participant to a meeting and returns their token.
     */
    fun addParticipant(meetingId: String, name: String, host: Boolean): String {
        val participant = Participant(UUID.randomUUID().toString(), meetingId, participantInfo(name, host))
        val claims = buildJsonObject {
            put("meetingId", meetingId)
            put("participantId", participant.id)
        }
        val token = listOf("""{"alg":"none","typ":"JWT"}""", claims.toString(), participant.id)
            .joinToString(".") { Base64.getUrlEncoder().withoutPadding().encodeToString(it.toByteArray()) }
        participants[token] = participant
        return token
    }

    private suspend fun ApplicationCall.participant(): Participant? =
        participants[request.headers["Authorization"]?.removePrefix("Bearer ")]
            ?: null.also { respond(HttpStatusCode.Unauthorized) }

    private fun Application.routes() {
        install(WebSockets)
        routing {
            get("/v2/participant/self") {
                val participant = call.participant() ?: return@get
                call.respondText(Json.encodeToString(participant.info), ContentType.Application.Json)
            }
            get("/v2/meetings/{meetingId}/livestream") {
                call.participant() ?: return@get
                val url = playbackUrls[call.parameters["meetingId"]]
                if (url == null) call.respond(HttpStatusCode.NotFound) else call.respondText(url)
            }
            post("/v2/meetings/{meetingId}/livestream/start") {
                call.participant() ?: return@post
                val meetingId = call.parameters["meetingId"]!!
                val url = "$origin/playback/$meetingId.m3u8"
                playbackUrls[meetingId] = url
                push(meetingId, RoomEvent.STARTED, LiveStreamingEvent(name = meetingId, playback_url = url).encode())
                call.respondText("""{"data":{"status":"LIVE"}}""", ContentType.Application.Json)
            }
            post("/v2/meetings/{meetingId}/livestream/stop") {
                call.participant() ?: return@post
                val meetingId = call.parameters["meetingId"]!!
                playbackUrls.remove(meetingId)
                push(meetingId, RoomEvent.STOPPED, ByteArray(0))
                call.respondText("""{"data":{"status":"STOPPED"}}""", ContentType.Application.Json)
            }
            webSocket("/socket-service") {
                val meetingId = call.participant()?.meetingId ?: return@webSocket
                val client = meetingId to this
                socketServiceClients += client
                pushPeerCount(meetingId)
                try {
                    for (frame in incoming) continue
                } finally {
                    socketServiceClients -= client
                    pushPeerCount(meetingId)
                }
            }
            webSocket("/room") {
                val participant = call.participant() ?: return@webSocket
                val peer = RoomPeer(participant, call.parameters["peerId"]!!, this)
                roomPeers += peer
                if (participant.isHost) {
                    val meetingWaiting = waiting.filter { it.participant.meetingId == participant.meetingId }
                    send(peer, "ROOM_JOINED", Json.encodeToJsonElement(WebSocketJoinRoomModel(meetingWaiting.map { it.added })))
                }
                if (participant.info.presetInfo.permissions.waitingRoomType != "SKIP") {
                    waiting += peer
                    toHosts(participant.meetingId, "WAITLIST_PEER_ADDED", Json.encodeToJsonElement(peer.added))
                }
                try {
                    for (frame in incoming) receive(peer, Json.parseToJsonElement((frame as Frame.Text).readText()).jsonObject)
                } finally {
                    roomPeers -= peer
                    if (waiting.remove(peer)) toHosts(participant.meetingId, "WAITLIST_PEER_CLOSED", idPayload(peer.peerId))
                }
            }
        }
    }

    private suspend fun receive(from: RoomPeer, message: Map<String, JsonElement>) {
        val event = message.getValue("event").jsonPrimitive.content
        val payload = message.getValue("payload")
        received += event to payload
        println("Meeting backend | room socket: $event $payload from ${from.participant.info.name}")
        val outcome = when (event) {
            "ACCEPT_WAITING_REQUEST" -> "WAITLIST_PEER_ACCEPTED"
            "REJECT_WAITING_REQUEST" -> "WAITLIST_PEER_REJECTED"
            else -> return
        }
        val id = payload.jsonObject.getValue("id").jsonPrimitive.content
        if (from.participant.isHost && waiting.removeIf { it.peerId == id }) {
            toHosts(from.participant.meetingId, outcome, idPayload(id))
        }
    }

    private fun idPayload(id: String) = buildJsonObject { put("id", id) }

    private suspend fun send(peer: RoomPeer, event: String, payload: JsonElement) {
        peer.session.send(buildJsonObject {
            put("event", event)
            put("payload", payload)
        }.toString())
    }

    private suspend fun toHosts(meetingId: String, event: String, payload: JsonElement) {
        roomPeers.filter { it.participant.meetingId == meetingId && it.participant.isHost }
            .forEach { send(it, event, payload) }
    }

    private suspend fun pushPeerCount(meetingId: String) {
        val count = socketServiceClients.count { it.first == meetingId }
        push(meetingId, RoomEvent.ROOM_PEER_COUNT, RoomPeerCountResponse(count = count.toLong()).encode())
    }

    private suspend fun push(meetingId: String, event: RoomEvent, payload: ByteArray) {
        val frame = ByteBuffer.allocate(Int.SIZE_BYTES + payload.size).putInt(event.id).put(payload).array()
        socketServiceClients.filter { it.first == meetingId }.forEach { it.second.send(Frame.Binary(true, frame)) }
    }
}
