/*
 * Drives one host session from start to finish against a MeetingBackend started on this machine.
 * The host joins, prints the meta map, starts and stops a live stream, admits one waiting guest
 * and turns away another, then sends host controls. Listener callbacks arrive on other threads, so
 * each callback pushes into an unlimited Channel, and run() suspends on receive until the expected
 * event appears. This way each phase begins only after the socket reports the previous one, not
 * just after its request returns.
 */
import backend.MeetingBackend
import io.evbenor.core.controllers.Controller
import io.evbenor.core.controllers.LiveStreamState
import io.evbenor.core.controllers.MeetingConfig
import io.evbenor.core.controllers.MeetingInfo
import io.evbenor.core.feat.DyteLiveStream
import io.evbenor.core.feat.DyteMeetingParticipant
import io.evbenor.core.feat.DyteMeta
import io.evbenor.core.listeners.DyteLiveStreamEventsListener
import io.evbenor.core.listeners.DyteWaitlistEventsListener
import io.evbenor.core.models.DyteJoinedMeetingParticipant
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlin.system.exitProcess

// Joins a meeting on the meeting backend stand-in as its host and uses each part of the library.
fun main() {
    runBlocking { run() }
    // exitProcess ends the JVM as soon as run() returns, even if socket read loops and other
    // threads are still running.
    exitProcess(0)
}

suspend fun run() {
    val backend = MeetingBackend()
    val baseUrl = backend.start()
    val config = MeetingConfig(enableAudio = true, enableVideo = true)
    // Registers a participant of the "standup" meeting on the backend and wraps the backend's
    // answer in a MeetingInfo. The returned Controller has not joined yet; the caller must still
    // call init().
    fun join(name: String, host: Boolean) =
        Controller(MeetingInfo(backend.addParticipant("standup", name, host), config, baseUrl))

    val host = join("Alice", host = true)
    host.init()
    println("Meta: ${DyteMeta(host).toMap()}")

    // With unlimited capacity, trySend in the listener always succeeds, so no state is lost while
    // run() is waiting elsewhere.
    val liveStreamStates = Channel<LiveStreamState>(Channel.UNLIMITED)
    host.eventController.addLiveStreamEventsListener(object : DyteLiveStreamEventsListener {
        override fun onLiveStreamStateUpdate(stage: LiveStreamState) {
            println("Live stream listener: $stage")
            liveStreamStates.trySend(stage)
        }
    })
    val liveStream = DyteLiveStream(host)
    liveStream.start()
    // Discards every other state until STARTED comes through; the same loop below waits for
    // STOPPED.
    while (liveStreamStates.receive() != LiveStreamState.STARTED) continue
    println("Live stream: ${liveStream.state} at ${liveStream.liveStreamUrl}")
    liveStream.stop()
    while (liveStreamStates.receive() != LiveStreamState.STOPPED) continue
    println("Live stream: ${liveStream.state}")

    val waitlistEvents = Channel<Unit>(Channel.UNLIMITED)
    host.eventController.addWaitlistEventsListener(object : DyteWaitlistEventsListener {
        fun report(participant: DyteMeetingParticipant, what: String) {
            println("Waiting room listener: ${participant.name} $what")
            waitlistEvents.trySend(Unit)
        }
        override fun onWaitListParticipantJoined(participant: DyteMeetingParticipant) = report(participant, "is waiting")
        override fun onWaitListParticipantAccepted(participant: DyteMeetingParticipant) = report(participant, "was accepted")
        override fun onWaitListParticipantRejected(participant: DyteMeetingParticipant) = report(participant, "was rejected")
    })
    // The guests' controllers are not kept; only the host's listener counts their arrival.
    join("Bob", host = false).init()
    join("Carol", host = false).init()
    // Waits for both joined events, so the host's waitlist holds Bob and Carol before it is read.
    repeat(2) { waitlistEvents.receive() }
    // Sorting by name fixes the destructuring order whatever order the socket reported them in.
    // Destructuring throws if fewer than two participants are waiting.
    val (bob, carol) = host.waitlistController.waitlistedParticipants.sortedBy { it.name }
    bob.acceptWaitListedRequest()
    carol.rejectWaitListedRequest()
    // Waits for the accepted and rejected events, which the backend reports after receiving the
    // two requests.
    repeat(2) { waitlistEvents.receive() }

    // Rebuilds Bob as a joined participant with no picture, not host and no client id, so the host
    // controls have a target.
    val joined = DyteJoinedMeetingParticipant(bob.id, bob.userId, bob.name, null, false, null, bob.flags, host)
    host.hostController.muteAllAudio(allowUnmute = true)
    host.hostController.muteVideo(joined)
    host.hostController.pinParticipant(joined)
    host.hostController.unpinParticipant()
    host.hostController.kick(joined.id)
    // From the accept onward, seven room messages are sent: accept, reject, mute all audio, mute
    // video, pin, unpin and kick. Polling every 10 ms keeps run() alive until the backend has all
    // seven, so main does not exit first.
    while (backend.received.size < 7) delay(10)
}
