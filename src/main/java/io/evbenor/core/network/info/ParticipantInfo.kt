/*
 * Participant info decoded from ApiClient's participant/self reply.
 */
package io.evbenor.core.network.info

import kotlinx.serialization.Serializable

@Serializable
data class ParticipantInfo(
    val name: String,
    val organizationId: String,
    val presetInfo: PresetInfo,
)
