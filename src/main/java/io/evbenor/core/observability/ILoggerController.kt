package io.evbenor.core.observability

/**
 * Logging interface: one call for ordinary lines and one for errors.
 */
interface ILoggerController {
    fun traceLog(message: String)
    fun traceError(message: String)
}
