package io.evbenor.core.controllers

/**
 * Interface with no members, held lateinit by the controller container.
 */
interface IRecordingController
