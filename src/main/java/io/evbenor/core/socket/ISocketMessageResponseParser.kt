package io.evbenor.core.socket

/**
 * Parser type with no members, held lateinit by the controller container.
 */
interface ISocketMessageResponseParser
