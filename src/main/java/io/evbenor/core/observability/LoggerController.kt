package io.evbenor.core.observability

/**
 * Prints log lines to standard output and errors to standard error, both with the same fixed
 * prefix.
 */
internal class LoggerController : ILoggerController {
    override fun traceLog(message: String) {
        println("DyteMobileClient | $message")
    }

    override fun traceError(message: String) {
        System.err.println("DyteMobileClient | $message")
    }
}
