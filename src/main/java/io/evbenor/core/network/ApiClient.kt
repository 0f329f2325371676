/*
 * Builds each endpoint from metaController at call time and decodes the JSON replies with
 * kotlinx.serialization. The live stream calls all share one URL under the meeting.
 */
package io.evbenor.core.network

import io.evbenor.core.controllers.IControllerContainer
import io.evbenor.core.network.info.ParticipantInfo
import io.evbenor.core.network.models.StopLiveStreamResponse
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.statement.bodyAsText
import kotlinx.serialization.json.Json

/**
 * REST calls against the meeting's base URL; the client sends the auth token and throws on any
 * reply that is not a success.
 */
internal class ApiClient(
    private val controllerContainer: IControllerContainer,
    private val httpClient: HttpClient,
) : IApiClient {
    /**
     * A getter, so the URL is read each time a call is made rather than fixed at construction.
     */
    private val baseUrl get() = controllerContainer.metaController.baseUrl
    /**
     * For meeting id m1 this is "<base URL>/meetings/m1/livestream"; the start and stop calls
     * append /start and /stop.
     */
    private val liveStreamUrl get() = "$baseUrl/meetings/${controllerContainer.metaController.meetingId}/livestream"

    override suspend fun getParticipantInfo(): ParticipantInfo =
        Json.decodeFromString(httpClient.get("$baseUrl/participant/self").bodyAsText())

    override suspend fun getLiveStreamUrl(): String = httpClient.get(liveStreamUrl).bodyAsText()

    override suspend fun startLiveStream() {
        httpClient.post("$liveStreamUrl/start")
    }

    override suspend fun stopLiveStream() {
        // The reply is decoded and then discarded, so a body that does not match
        // StopLiveStreamResponse makes the call throw.
        Json.decodeFromString<StopLiveStreamResponse>(httpClient.post("$liveStreamUrl/stop").bodyAsText())
    }
}
