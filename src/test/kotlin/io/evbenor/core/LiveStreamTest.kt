/*
 * Exercises live streaming end to end against the in-process MeetingBackend. Each test joins
 * participants with join, wraps a host's Controller in DyteLiveStream and waits with eventually,
 * because state, URL and listener calls arrive only after the backend answers or pushes them. The
 * first test starts and stops a stream and checks the order of listener events. The second
 * compares a controller that joins mid-stream with one in another meeting, and the third reads the
 * viewer count.
 */
package io.evbenor.core

import io.evbenor.core.controllers.LiveStreamState
import io.evbenor.core.feat.DyteLiveStream
import io.evbenor.core.listeners.DyteLiveStreamEventsListener
import kotlinx.coroutines.runBlocking
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.test.Test
import kotlin.test.assertEquals

class LiveStreamTest {
    @Test
    fun `starting and stopping reach the state, the URL and the listener`() = runBlocking {
        val meetingId = newMeeting()
        val host = join(meetingId, "Alice", host = true)
        // Listener callbacks append to this list while eventually reads it from the test thread,
        // so it is a thread-safe list.
        val events = CopyOnWriteArrayList<String>()
        host.eventController.addLiveStreamEventsListener(object : DyteLiveStreamEventsListener {
            override fun onLiveStreamStarted() { events += "started" }
            override fun onLiveStreamEnded() { events += "ended" }
            override fun onLiveStreamStateUpdate(stage: LiveStreamState) { events += "$stage" }
        })
        val liveStream = DyteLiveStream(host)

        liveStream.start()
        eventually { liveStream.state == LiveStreamState.STARTED }
        assertEquals("${baseUrl.removeSuffix("/v2")}/playback/$meetingId.m3u8", liveStream.liveStreamUrl)
        liveStream.stop()
        eventually { liveStream.state == LiveStreamState.STOPPED }
        // The URL fetched on joining may also report the start, if it is answered after it
        eventually { events.takeLast(2) == listOf("ended", "STOPPED") }
        // Only the first two events are fixed: the start callback must come before its state
        // update.
        assertEquals(listOf("started", "STARTED"), events.take(2))
    }

    @Test
    fun `a controller that joins during a live stream shows it, one that does not stays NONE`() = runBlocking {
        // This controller is in another meeting, so the start below never reaches it, and it is
        // read only after the stream is live.
        val quiet = DyteLiveStream(join(newMeeting(), "Dan", host = true))
        val meetingId = newMeeting()
        val liveStream = DyteLiveStream(join(meetingId, "Alice", host = true))
        liveStream.start()
        eventually { liveStream.state == LiveStreamState.STARTED }

        // Bob joins after the STARTED push has gone out, so his state has to come from the URL
        // that the backend still holds for the meeting.
        val late = DyteLiveStream(join(meetingId, "Bob", host = true))
        eventually { late.state == LiveStreamState.STARTED }
        assertEquals(liveStream.liveStreamUrl, late.liveStreamUrl)
        assertEquals(LiveStreamState.NONE, quiet.state)
    }

    @Test
    fun `the viewer count follows the connected clients`() = runBlocking {
        val meetingId = newMeeting()
        val host = join(meetingId, "Alice", host = true)
        join(meetingId, "Bob", host = false)
        // The backend counts socket-service connections per meeting, so the host and the guest
        // together give 2.
        eventually { host.liveStreamController.livestreamData.viewerCount == 2 }
    }
}
