package io.evbenor.core.observability

/**
 * Tracer type with no members, held lateinit by the controller container.
 */
interface IDyteTracer
