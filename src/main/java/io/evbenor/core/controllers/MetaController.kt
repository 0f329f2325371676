/*
 * Exposes the current user's meeting metadata by combining three sources: the given MeetingInfo,
 * participant info supplied later, and a peer id generated at construction. init decodes the auth
 * token, and a non-null result marks the meeting as v2, which makes roomName and meetingId return
 * that id. Properties derived from participant info read a lateinit field, so they throw until
 * setParticipantInfo is called, and getIsHive likewise needs setIsHive first. The title and start
 * timestamp setters write straight into the shared MeetingInfo.
 */
package io.evbenor.core.controllers

import io.evbenor.core.network.info.ParticipantInfo

internal class MetaController(
  private val meetingInfo: MeetingInfo,
  controllerContainer: IControllerContainer
) : BaseController(controllerContainer), IMetaController {
  private lateinit var participantInfo: ParticipantInfo
  /**
   * Read once at construction, so peerId stays the same for this instance.
   */
  private val meetingUserPeerId: String =
    controllerContainer.platformUtilsProvider.platformUtils.uuid
  private var useHive: Boolean? = null

  override fun init() {
    // A null result means a non-v2 token; getRoomName then uses the roomName field and throws if
    // that is unset too.
    val meetingId =
      controllerContainer.platformUtilsProvider.platformUtils.decodeAuthToken(meetingInfo.authToken)
    meetingInfo.meetingId = meetingId
    meetingInfo.isV2Meeting = meetingId != null
  }

  override val displayName: String get() = participantInfo.name

  override val roomName: String get() = meetingInfo.getRoomName()

  override val authToken: String get() = meetingInfo.authToken

  override val baseUrl: String get() = meetingInfo.baseUrl

  override val baseUrlWithoutVersion: String
    get() {
      return meetingInfo.baseUrl.substring(0, meetingInfo.baseUrl.length - 3)
    }

  override val peerId: String get() = meetingUserPeerId

  override val orgId: String get() = participantInfo.organizationId

  override var meetingTitle: String
    get() {
      return meetingInfo.meetingTitle ?: ""
    }
    set(title) {
      meetingInfo.meetingTitle = title
    }

  override val meetingStatedTimestamp: String
    get() {
      return meetingInfo.meetingStartedAt ?: ""
    }

  override val roomType: String get() = participantInfo.presetInfo.viewType

  override fun setMeetingStartedTimestamp(timestamp: String) {
    this.meetingInfo.meetingStartedAt = timestamp
  }

  /**
   * Returns the same value as roomName.
   */
  override val meetingId: String get() = meetingInfo.getRoomName()

  override val isV2AuthToken: Boolean get() = meetingInfo.isV2Meeting

  override fun setParticipantInfo(participantInfo: ParticipantInfo) {
    this.participantInfo = participantInfo
  }

  override val isWebinar: Boolean
    get() {
      // The comparison is exact and case-sensitive, so a view type matching neither string makes
      // both isWebinar and isGroupCall false.
      return participantInfo.presetInfo.viewType == "WEBINAR"
    }

  override val isGroupCall: Boolean
    get() {
      return participantInfo.presetInfo.viewType == "GROUP_CALL"
    }

  override val isAudioEnabled: Boolean
    get() {
      // When the invalidate flag is set, enableAudio is ignored and audio is reported as enabled.
      return if (!meetingInfo.config.invalidateDefautlAudioSetting) meetingInfo.config.enableAudio else true
    }

  override val isVideoEnabled: Boolean
    get() {
      // Same rule as audio: the invalidate flag forces true.
      return if (!meetingInfo.config.invalidateDefaultVideoSetting) meetingInfo.config.enableVideo else true
    }

  override val meetingConfig: MeetingConfig
    get() {
      return meetingInfo.config
    }

  /**
   * Nothing here assigns it, so reading it throws until a caller sets it.
   */
  override lateinit var roomUuid: String

  override fun getIsHive(): Boolean {
    // Throws NullPointerException if setIsHive has not been called.
    return this.useHive!!
  }
  override fun setIsHive(isHive: Boolean) {
    this.useHive = isHive
  }
}
