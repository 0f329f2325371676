package io.evbenor.core.controllers

/**
 * Declares no members; the container holds it as a lateinit property.
 */
interface IMediaSoupController
