package io.evbenor.core.plugins

/**
 * Empty class; Controller creates one as its plugins controller.
 */
class PluginsController
