package io.evbenor.core.feat

/**
 * Empty class; it carries no state and defines no methods.
 */
class DytePlugin
