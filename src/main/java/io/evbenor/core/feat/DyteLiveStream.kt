/*
 * Exposes a meeting's live stream through the shared Controller: each property rereads the
 * live-stream or meta controller on every access, and start and stop forward to the live-stream
 * controller.
 */
package io.evbenor.core.feat

import io.evbenor.core.controllers.Controller
import io.evbenor.core.controllers.LiveStreamState

class DyteLiveStream(private val controller: Controller) {
    val liveStreamUrl: String?
        get() = controller.liveStreamController.livestreamData.liveStreamUrl

    val state: LiveStreamState
        get() = controller.liveStreamController.livestreamData.state

    val roomName: String
        get() = controller.metaController.meetingTitle


    fun start() {
        controller.liveStreamController.start()
    }

    fun stop() {
        controller.liveStreamController.stop()
    }
}
