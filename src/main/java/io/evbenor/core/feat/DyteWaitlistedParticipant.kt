/*
 * Represents a participant waiting for admission; accepting or rejecting passes this participant
 * to the waitlist controller.
 */
package io.evbenor.core.feat

import io.evbenor.core.controllers.IControllerContainer
import kotlinx.coroutines.launch

/**
 * name is a var here, overriding the base val, so it can be reassigned after construction.
 */
class DyteWaitlistedParticipant(
    override val id: String,
    override val userId: String,
    override var name: String,
    override val picture: String?,
    override val isHost: Boolean,
    override val clientSpecificId: String?,
    override val flags: ParticipantFlags,

    controllerContainer: IControllerContainer


    ) : DyteMeetingParticipant(id, userId, name, picture, isHost, clientSpecificId, flags,controllerContainer) {

    @Throws(Exception::class)
    fun acceptWaitListedRequest() {
        // Launched on the inherited serial scope, so the call returns before the controller acts,
        // and accept and reject requests run one at a time in call order.
        serialScope.launch {
            controllerContainer.waitlistController.acceptWaitlistedRequest(this@DyteWaitlistedParticipant)
        }
    }

    @Throws(Exception::class)
    fun rejectWaitListedRequest() {
        serialScope.launch {
            controllerContainer.waitlistController.rejectWaitlistedRequest(this@DyteWaitlistedParticipant)
        }
    }


}
