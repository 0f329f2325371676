package io.evbenor.core.controllers

/**
 * Only the constructor values take part in equals, hashCode and copy; the vars below are left out.
 */
data class MeetingInfo(
  val authToken: String,
  val config: MeetingConfig,
  val baseUrl: String
) {
  /**
   * Chooses meetingId over roomName in getRoomName, which throws if the chosen field is null.
   */
  internal var isV2Meeting: Boolean = false
  internal var meetingId: String? = null
  internal var roomName: String? = null
  internal var viewType: String = "GROUP_CALL"
  internal var meetingTitle: String? = null
  internal var meetingStartedAt: String? = null

  /**
   * Returns the meeting id for v2 meetings, otherwise the room name
   *
   * @return The room name as a string
   */
  fun getRoomName(): String = if (isV2Meeting) requireNotNull(meetingId) else requireNotNull(roomName)
}
