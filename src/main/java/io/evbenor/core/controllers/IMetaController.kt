/*
 * Declares access to meeting and session metadata: identity and auth values, server URLs, room and
 * meeting details, media flags and a hive flag. Only meetingTitle and roomUuid are writable
 * properties. The started timestamp, participant info and hive flag change through setter methods
 * instead.
 */
package io.evbenor.core.controllers

import io.evbenor.core.network.info.ParticipantInfo

interface IMetaController {
    val peerId: String
    val baseUrl: String
    val baseUrlWithoutVersion: String
    val displayName: String
    val roomName: String
    val authToken: String
    val orgId: String
    var meetingTitle: String
    fun setMeetingStartedTimestamp(timestamp: String)
    val meetingStatedTimestamp: String
    val roomType: String
    val meetingId: String
    val meetingConfig: MeetingConfig
    val isWebinar: Boolean
    val isGroupCall: Boolean
    val isAudioEnabled: Boolean
    val isVideoEnabled: Boolean
    fun setParticipantInfo(participantInfo: ParticipantInfo)
    val isV2AuthToken: Boolean
    var roomUuid: String
    fun getIsHive(): Boolean
    fun setIsHive(isHive: Boolean)
}
