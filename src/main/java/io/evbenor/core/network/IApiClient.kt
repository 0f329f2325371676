package io.evbenor.core.network

import io.evbenor.core.network.info.ParticipantInfo

/**
 * ApiClient's calls throw whenever the server replies with a non-success status.
 */
interface IApiClient {
    suspend fun getParticipantInfo(): ParticipantInfo

    /**
     * Throws when no live stream is running.
     */
    suspend fun getLiveStreamUrl(): String
    suspend fun startLiveStream()
    suspend fun stopLiveStream()
}
