/*
 * Keeps the listener registries of one meeting and dispatches each DyteEventType synchronously, on
 * the thread that calls triggerEvent, to the listeners of its kind. Live stream and waitlist
 * listeners sit in copy-on-write lists, so each dispatch walks a snapshot, and a listener added
 * during a dispatch is first called on the next event. Participant update listeners are grouped by
 * participant id and are only stored here, never called.
 */
package io.evbenor.core.controllers

import io.evbenor.core.feat.DyteMeetingParticipant
import io.evbenor.core.listeners.DyteLiveStreamEventsListener
import io.evbenor.core.listeners.DyteParticipantUpdateListener
import io.evbenor.core.listeners.DyteWaitlistEventsListener
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Listeners are added and events triggered from several threads.
 */
internal class EventController : IEventController {
    private val liveStreamEventsListeners = CopyOnWriteArrayList<DyteLiveStreamEventsListener>()
    private val waitlistEventsListeners = CopyOnWriteArrayList<DyteWaitlistEventsListener>()

    // Keyed by participant id
    internal val participantUpdateListeners = ConcurrentHashMap<String, MutableList<DyteParticipantUpdateListener>>()

    override fun addLiveStreamEventsListener(listener: DyteLiveStreamEventsListener) {
        liveStreamEventsListeners.add(listener)
    }

    override fun addWaitlistEventsListener(listener: DyteWaitlistEventsListener) {
        waitlistEventsListeners.add(listener)
    }

    override fun addParticipantUpdateListener(participant: DyteMeetingParticipant, listener: DyteParticipantUpdateListener) {
        // On a ConcurrentMap, getOrPut inserts through putIfAbsent, so two threads adding the
        // first listener for the same id end up sharing one list.
        participantUpdateListeners.getOrPut(participant.id) { CopyOnWriteArrayList() }.add(listener)
    }

    override fun removeParticipantUpdateListener(participant: DyteMeetingParticipant, listener: DyteParticipantUpdateListener) {
        // Unknown ids are ignored; removing the last listener leaves an empty list under the id.
        participantUpdateListeners[participant.id]?.remove(listener)
    }

    override fun removeParticipantUpdateListeners(participant: DyteMeetingParticipant) {
        // Drops the id's whole list, with every listener in it.
        participantUpdateListeners.remove(participant.id)
    }

    override fun triggerEvent(eventType: DyteEventType) {
        when (eventType) {
            // Each listener gets the specific callback first and then the matching state update.
            // An exception thrown by a listener stops the rest of that dispatch.
            DyteEventType.OnLiveStreamStarted -> liveStreamEventsListeners.forEach {
                it.onLiveStreamStarted()
                it.onLiveStreamStateUpdate(LiveStreamState.STARTED)
            }
            DyteEventType.OnLiveStreamEnded -> liveStreamEventsListeners.forEach {
                it.onLiveStreamEnded()
                it.onLiveStreamStateUpdate(LiveStreamState.STOPPED)
            }
            DyteEventType.OnLiveStreamErrored -> liveStreamEventsListeners.forEach {
                it.onLiveStreamErrored()
                it.onLiveStreamStateUpdate(LiveStreamState.ERRORED)
            }
            is DyteEventType.OnViewerCountUpdated -> liveStreamEventsListeners.forEach { it.onViewerCountUpdated(eventType.count) }
            is DyteEventType.OnWaitListPeerJoined -> waitlistEventsListeners.forEach { it.onWaitListParticipantJoined(eventType.participant) }
            is DyteEventType.OnWaitListPeerAccepted -> waitlistEventsListeners.forEach { it.onWaitListParticipantAccepted(eventType.participant) }
            is DyteEventType.OnWaitListPeerRejected -> waitlistEventsListeners.forEach { it.onWaitListParticipantRejected(eventType.participant) }
            is DyteEventType.OnWaitListPeerClosed -> waitlistEventsListeners.forEach { it.onWaitListParticipantClosed(eventType.participant) }
        }
    }
}
