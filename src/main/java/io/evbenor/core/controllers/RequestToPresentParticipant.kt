package io.evbenor.core.controllers

/**
 * Empty class; it holds no state and defines no methods.
 */
class RequestToPresentParticipant
