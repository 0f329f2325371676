package io.evbenor.core.controllers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.newSingleThreadContext

/**
 * Each instance starts one thread, named after its concrete class, for serialScope.
 */
abstract class BaseController(protected val controllerContainer: IControllerContainer) {
    // Each controller runs its coroutines serially on a dedicated single thread
    protected val serialScope = CoroutineScope(newSingleThreadContext(javaClass.simpleName))

    /**
     * Empty by default; subclasses that need setup after construction override it.
     */
    open fun init() {}
}
