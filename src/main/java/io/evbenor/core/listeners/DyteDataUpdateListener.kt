/*
 * Declares data update callbacks. Every method has an empty default body, so an implementer
 * overrides only the updates it needs and the rest do nothing.
 */
package io.evbenor.core.listeners

import io.evbenor.core.controllers.DyteLivestreamData
import io.evbenor.core.feat.DyteMeetingParticipant
import io.evbenor.core.feat.DytePlugin
import io.evbenor.core.network.info.SelfPermissions

interface DyteDataUpdateListener {

    /**
     * All five values arrive in one call as Strings, the start timestamp included, so any parsing
     * falls to the implementer.
     */
    fun onMetaUpdate(
        roomName: String,
        meetingTitle: String,
        meetingStartedTimestamp: String,
        roomType: String,
        displayName: String
    ){}

    fun onSelfPermissionsUpdate(permission: SelfPermissions){}

    fun onScreenShareUpdate(screenShares: List<DyteMeetingParticipant>){}

    fun onPluginsUpdates(plugins: List<DytePlugin>){}

    fun onLivestreamUpdate(liveStream: DyteLivestreamData){}
}
