package io.evbenor.core.models

/**
 * Empty class; it carries no state and defines no methods.
 */
class DyteVideoDevice
