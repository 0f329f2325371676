package io.evbenor.core.controllers

import io.evbenor.core.network.info.ParticipantInfo

internal class MetaController constructor(
  private val meetingInfo: MeetingInfo,
  controllerContainer: IControllerContainer
) : BaseController(controllerContainer), IMetaController {
  /**
   * Lateinit: reading it before setParticipantInfo throws UninitializedPropertyAccessException.
   */
  private lateinit var participantInfo: ParticipantInfo
  /**
   * Generated once, so the peer id stays fixed for this controller.
   */
  private val meetingUserPeerId: String =
    controllerContainer.platformUtilsProvider.platformUtils.uuid
  private lateinit var roomUuid: String
  /**
   * Null until setIsHive; getIsHive throws before then.
   */
  private var useHive: Boolean? = null

  /**
   * A token that decodes to a meeting id marks the meeting as v2.
   */
  override fun init() {
    val meetingId =
      controllerContainer.platformUtilsProvider.platformUtils.decodeAuthToken(meetingInfo.authToken)
    meetingInfo.meetingId = meetingId
    meetingInfo.isV2Meeting = meetingId != null
  }

  override fun getDisplayName(): String = participantInfo.name

  override fun getRoomName(): String = meetingInfo.getRoomName()

  override fun getAuthToken(): String = meetingInfo.authToken

  override fun getBaseUrl(): String = meetingInfo.baseUrl

  override fun getBaseUrlWithoutVersion(): String {
    // Drops the last three characters, so "abc/v2" becomes "abc"; a base shorter than three
    // characters throws.
    return meetingInfo.baseUrl.substring(0, meetingInfo.baseUrl.length - 3)
  }

  override fun getPeerId(): String = meetingUserPeerId

  override fun getOrgId(): String = participantInfo.organizationId

  override fun getMeetingTitle(): String {
    return meetingInfo.meetingTitle ?: ""
  }

  override fun getMeetingStatedTimestamp(): String {
    return meetingInfo.meetingStartedAt ?: ""
  }

  override fun getRoomType(): String = participantInfo.presetInfo.viewType

  override fun setMeetingTitle(title: String) {
    meetingInfo.meetingTitle = title
  }

  override fun setMeetingStartedTimestamp(timestamp: String) {
    this.meetingInfo.meetingStartedAt = timestamp
  }

  /**
   * Returns the same value as getRoomName.
   */
  override fun getMeetingId(): String = meetingInfo.getRoomName()

  override fun isV2AuthToken(): Boolean = meetingInfo.isV2Meeting

  override fun setParticipantInfo(participantInfo: ParticipantInfo) {
    this.participantInfo = participantInfo
  }

  /**
   * Exact, case-sensitive match; any other viewType is neither webinar nor group call.
   */
  override fun isWebinar(): Boolean {
    return participantInfo.presetInfo.viewType == "WEBINAR"
  }

  override fun isGroupCall(): Boolean {
    return participantInfo.presetInfo.viewType == "GROUP_CALL"
  }

  /**
   * When the invalidate flag is set, audio is always on, whatever enableAudio says.
   */
  override fun isAudioEnabled(): Boolean {
    return if (!meetingInfo.config.invalidateDefautlAudioSetting) meetingInfo.config.enableAudio else true
  }

  override fun isVideoEnabled(): Boolean {
    return if (!meetingInfo.config.invalidateDefaultVideoSetting) meetingInfo.config.enableVideo else true
  }

  override fun getMeetingConfig(): MeetingConfig {
    return meetingInfo.config
  }

  override fun setRoomUuid(roomUuid: String) {
    this.roomUuid = roomUuid
  }
  override fun getRoomUuid(): String {
    return this.roomUuid
  }

  override fun getIsHive(): Boolean {
    return this.useHive!!
  }
  override fun setIsHive(isHive: Boolean) {
    this.useHive = isHive
  }
}
