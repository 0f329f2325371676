/*
 * Tests the host controls from start to finish, plus the bookkeeping of participant listeners. The
 * first two tests join a meeting on the shared backend and compare what it received. A host's kick
 * and unpin arrive with their id payloads. A guest's eight host calls each throw and send nothing,
 * which shows when a single marker message is the only new entry. The last two tests build a
 * Controller without init(). They check a participant's map, that adding and removing listeners
 * reaches EventController's per-id lists, and that a hundred participants add far fewer than a
 * hundred threads.
 */
package io.evbenor.core

import io.evbenor.core.controllers.Controller
import io.evbenor.core.controllers.EventController
import io.evbenor.core.controllers.MeetingConfig
import io.evbenor.core.controllers.MeetingInfo
import io.evbenor.core.feat.ParticipantFlags
import io.evbenor.core.listeners.DyteParticipantUpdateListener
import io.evbenor.core.models.DyteJoinedMeetingParticipant
import io.evbenor.core.socket.events.OutboundMeetingEventType
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import kotlin.test.assertTrue

class HostControlsTest {
    /**
     * JsonPrimitive(null) is JsonNull, so idPayload(null) gives {"id":null}, the payload an unpin
     * is expected to carry.
     */
    private fun idPayload(id: String?): JsonElement = JsonObject(mapOf("id" to JsonPrimitive(id)))

    /**
     * The flags are hidden, which the expected map below shows as hiddenParticipant true.
     */
    private fun participant(id: String, controller: Controller) =
        DyteJoinedMeetingParticipant(id, "user-$id", "Bob", null, false, null, ParticipantFlags(true), controller)

    @Test
    fun `a host's kick and unpin reach the backend with their payloads`() = runBlocking {
        val host = join(newMeeting(), "Alice", host = true)
        // The kick target is not a real participant; the check only needs its id to appear in the
        // payload.
        val id = newMeeting()
        host.hostController.kick(id)
        host.hostController.unpinParticipant()
        // takeLast(2) requires the two newest messages in this order: KICK_PEER with the id, then
        // the unpin sent as PIN_PARTICIPANT with a null id.
        eventually {
            backend.received.takeLast(2) == listOf("KICK_PEER" to idPayload(id), "PIN_PARTICIPANT" to idPayload(null))
        }
    }

    @Test
    fun `a guest may not use host controls and sends nothing`() = runBlocking {
        val guest = join(newMeeting(), "Bob", host = false)
        val target = participant("p1", guest)
        // The message count before the calls; the end of the test compares against it.
        val before = backend.received.size
        val actions = listOf<suspend () -> Unit>(
            { guest.hostController.kick(target.id) },
            { guest.hostController.kickAll() },
            { guest.hostController.muteAllAudio(true) },
            { guest.hostController.muteAllVideo() },
            { guest.hostController.muteAudio(target) },
            { guest.hostController.muteVideo(target) },
            { guest.hostController.pinParticipant(target) },
            { guest.hostController.unpinParticipant() },
        )
        // Each of the eight calls must throw UnsupportedOperationException; any call that returns
        // normally fails the test.
        actions.forEach { assertFailsWith<UnsupportedOperationException> { it() } }

        // The room socket keeps order: once this arrives, nothing was sent before it
        val marker = idPayload(newMeeting())
        guest.socketController.sendMessage(OutboundMeetingEventType.KICK_PEER, marker)
        eventually { backend.received.lastOrNull()?.second == marker }
        // Exactly one new message, the marker, so none of the eight calls reached the backend.
        assertEquals(before + 1, backend.received.size)
    }

    @Test
    fun `a participant's map and update listeners`() {
        // No init() is called, so nothing connects; this test only needs the container.
        val controller = Controller(MeetingInfo("token", MeetingConfig(true, true), baseUrl))
        val participant = participant("p1", controller)
        val expected = mapOf(
            "id" to "p1", "userId" to "user-p1", "name" to "Bob", "picture" to null, "isHost" to false,
            "clientSpecificId" to null, "flags" to mapOf("hiddenParticipant" to true),
            "audioEnabled" to false, "videoEnabled" to false,
        )
        // The map also carries audioEnabled and videoEnabled, both false here.
        assertEquals<Map<String, Any?>>(expected, participant.toMap())

        // The cast reaches the internal map, which is keyed by participant id.
        val listeners = (controller.eventController as EventController).participantUpdateListeners
        val first = object : DyteParticipantUpdateListener {}
        val second = object : DyteParticipantUpdateListener {}
        participant.addParticipantUpdateListener(first)
        participant.addParticipantUpdateListener(second)
        participant.removeParticipantUpdateListener(first)
        // After two adds and one remove, only the second listener is left under p1. The check goes
        // through eventually rather than asserting at once.
        eventually { listeners["p1"] == listOf(second) }
        participant.removeParticipantUpdateListeners()
        // Removing all listeners drops the p1 key itself, not just the listeners under it.
        assertNull(listeners["p1"])
    }

    @Test
    fun `participants share threads for their listener changes`() {
        val controller = Controller(MeetingInfo("token", MeetingConfig(true, true), baseUrl))
        val threadsBefore = Thread.activeCount()
        repeat(100) { participant("p$it", controller).addParticipantUpdateListener(object : DyteParticipantUpdateListener {}) }
        eventually { (controller.eventController as EventController).participantUpdateListeners.size == 100 }
        // One thread per participant would add about 100 threads and fail this bound of fewer than
        // 50 new ones.
        assertTrue(Thread.activeCount() < threadsBefore + 50)
    }
}
