/*
 * Read-only view of meeting metadata: each property is fetched from the meta controller on every
 * access, and toMap copies the four current values into a new HashMap keyed by property name.
 */
package io.evbenor.core.feat

import io.evbenor.core.controllers.Controller

class DyteMeta(private val controller: Controller) {
    val roomName: String
        get() = controller.metaController.roomName

    val meetingTitle: String
        get() = controller.metaController.meetingTitle

    val meetingStartedTimestamp: String
        get() = controller.metaController.meetingStatedTimestamp

    val roomType: String
        get() = controller.metaController.roomType

    fun toMap(): MutableMap<String, Any?> {
        return hashMapOf(
            "roomName" to roomName,
            "meetingTitle" to meetingTitle,
            "meetingStartedTimestamp" to meetingStartedTimestamp,
            "roomType" to roomType
        )
    }

}
