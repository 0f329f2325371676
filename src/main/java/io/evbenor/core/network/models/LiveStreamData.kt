/*
 * Serializable live stream status, held as a plain string.
 */
package io.evbenor.core.network.models

import kotlinx.serialization.Serializable

@Serializable
internal data class LiveStreamData(val status: String)
