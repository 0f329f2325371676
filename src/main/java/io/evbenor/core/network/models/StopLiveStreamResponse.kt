/*
 * Models a stop-stream response; data stays null when absent from input.
 */
package io.evbenor.core.network.models

import kotlinx.serialization.Serializable

@Serializable
internal data class StopLiveStreamResponse(val data: LiveStreamData? = null)
