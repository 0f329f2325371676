/*
 * Declares control of the local participant: turning audio and video on or off, listing and
 * selecting devices, and reacting to room lifecycle events. The suspend enable and disable
 * requests are paired with plain onAudio and onVideo callbacks. setDevice is overloaded, taking
 * either an audio device or a video device.
 */
package io.evbenor.core.controllers

import io.evbenor.core.models.DyteAudioDevice
import io.evbenor.core.models.DyteSelfParticipant
import io.evbenor.core.models.DyteVideoDevice

interface ISelfController {
    val roomJoined: Boolean
    val self: DyteSelfParticipant
    suspend fun disableAudio()
    fun onAudioDisabled()
    suspend fun enableAudio()
    fun onAudioEnabled()
    suspend fun disableVideo()
    fun onVideoDisabled()
    suspend fun enableVideo()
    fun onVideoEnabled(videoProducerId: String)
    val audioDevices: List<DyteAudioDevice>
    fun setDevice(dyteAudioDevice: DyteAudioDevice)
    val selectedAudioDevice: DyteAudioDevice
    fun onAudioDevicesChanged()
    val videoDevices: List<DyteVideoDevice>
    fun setDevice(dyteVideoDevice: DyteVideoDevice)
    val selectedVideoDevice: DyteVideoDevice
    fun onVideoDevicesChanged()
    fun onEnteredInRoom()
    fun onUpdate()
    fun onRemovedFromMeeting()
}
