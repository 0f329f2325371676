package io.evbenor.core.controllers

/**
 * Chat controller type with no members; the container holds it as a lateinit property.
 */
interface IChatController
