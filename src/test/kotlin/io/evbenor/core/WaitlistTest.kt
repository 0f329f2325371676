/*
 * Drives the waiting room through the MeetingBackend. A guest's preset is not "SKIP", so joining
 * as a guest parks the guest and notifies the hosts of the meeting. The first test follows the
 * host's listener events and waitlist through one accept and one reject, and checks the requests
 * the backend received. The second test checks that a host who joins late is sent the guests
 * already waiting.
 */
package io.evbenor.core

import io.evbenor.core.feat.DyteMeetingParticipant
import io.evbenor.core.listeners.DyteWaitlistEventsListener
import kotlinx.coroutines.runBlocking
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class WaitlistTest {
    @Test
    fun `waiting guests reach the host, who accepts one and rejects the other`() = runBlocking {
        val meetingId = newMeeting()
        val host = join(meetingId, "Alice", host = true)
        val events = CopyOnWriteArrayList<String>()
        host.eventController.addWaitlistEventsListener(object : DyteWaitlistEventsListener {
            override fun onWaitListParticipantJoined(participant: DyteMeetingParticipant) { events += "${participant.name} waits" }
            override fun onWaitListParticipantAccepted(participant: DyteMeetingParticipant) { events += "${participant.name} accepted" }
            override fun onWaitListParticipantRejected(participant: DyteMeetingParticipant) { events += "${participant.name} rejected" }
        })
        join(meetingId, "Bob", host = false)
        // Bob's guest preset has waiting room type "ON_HOST_ENTRY", so the backend adds him to the
        // waiting room and sends WAITLIST_PEER_ADDED to the host.
        eventually { events == listOf("Bob waits") }
        join(meetingId, "Carol", host = false)
        eventually { events == listOf("Bob waits", "Carol waits") }
        // Destructuring relies on the list keeping arrival order: Bob, then Carol.
        val (bob, carol) = host.waitlistController.waitlistedParticipants

        bob.acceptWaitListedRequest()
        eventually { events.last() == "Bob accepted" }
        assertEquals(listOf("Carol"), host.waitlistController.waitlistedParticipants.map { it.name })
        carol.rejectWaitListedRequest()
        eventually { events.last() == "Carol rejected" }
        assertTrue(host.waitlistController.waitlistedParticipants.isEmpty())
        // received is shared by every test in the run, so these checks test membership, not
        // equality.
        val requests = backend.received.map { it.first to it.second.toString() }
        // The backend admits only a waiting peer whose peerId equals this id, so the "accepted"
        // event above also shows that bob.id matched.
        assertTrue(("ACCEPT_WAITING_REQUEST" to """{"id":"${bob.id}"}""") in requests)
        assertTrue(("REJECT_WAITING_REQUEST" to """{"id":"${carol.id}"}""") in requests)
    }

    @Test
    fun `a host who joins after a guest waits sees them`() = runBlocking {
        val meetingId = newMeeting()
        join(meetingId, "Bob", host = false)
        val host = join(meetingId, "Alice", host = true)
        // The backend puts the waiting peers of the meeting into the ROOM_JOINED payload that it
        // sends to a joining host.
        eventually { host.waitlistController.waitlistedParticipants.map { it.name } == listOf("Bob") }
    }
}
