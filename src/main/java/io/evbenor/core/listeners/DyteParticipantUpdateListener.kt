package io.evbenor.core.listeners

/**
 * Callback type with no methods; EventController stores its instances per participant id.
 */
interface DyteParticipantUpdateListener
