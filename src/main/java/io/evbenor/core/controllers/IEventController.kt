package io.evbenor.core.controllers

import io.evbenor.core.feat.DyteMeetingParticipant
import io.evbenor.core.listeners.DyteLiveStreamEventsListener
import io.evbenor.core.listeners.DyteParticipantUpdateListener
import io.evbenor.core.listeners.DyteWaitlistEventsListener

/**
 * Events and listeners of one meeting. triggerEvent passes an event to the listeners registered
 * for its kind. Participant update listeners are kept per participant id and can be removed one at
 * a time or all at once.
 */
interface IEventController {
    fun triggerEvent(eventType: DyteEventType)
    fun addLiveStreamEventsListener(listener: DyteLiveStreamEventsListener)
    fun addWaitlistEventsListener(listener: DyteWaitlistEventsListener)
    fun addParticipantUpdateListener(participant: DyteMeetingParticipant, listener: DyteParticipantUpdateListener)
    fun removeParticipantUpdateListener(participant: DyteMeetingParticipant, listener: DyteParticipantUpdateListener)
    fun removeParticipantUpdateListeners(participant: DyteMeetingParticipant)
}
