package io.evbenor.core.controllers

/**
 * Audio and video settings carried in MeetingInfo; both invalidate flags default to false.
 */
data class MeetingConfig(
    val enableAudio: Boolean,
    val enableVideo: Boolean,
    val invalidateDefautlAudioSetting: Boolean = false,
    val invalidateDefaultVideoSetting: Boolean = false,
)
