package io.evbenor.core.controllers

import io.evbenor.core.feat.DyteMeetingParticipant

/**
 * Host actions on other participants. The tests expect each call by a guest to throw
 * UnsupportedOperationException and send nothing.
 */
interface IHostController {
    suspend fun kick(id: String)
    suspend fun kickAll()
    suspend fun muteAllAudio(allowUnmute: Boolean)
    suspend fun muteAllVideo()
    suspend fun muteAudio(dyteMeetingParticipant: DyteMeetingParticipant)
    suspend fun muteVideo(dyteMeetingParticipant: DyteMeetingParticipant)
    suspend fun pinParticipant(dyteMeetingParticipant: DyteMeetingParticipant)
    suspend fun unpinParticipant()
}
