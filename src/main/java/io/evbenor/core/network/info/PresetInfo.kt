/*
 * The preset part of the participant info: a view type and the permission set.
 */
package io.evbenor.core.network.info

import io.evbenor.core.network.models.ParticipantPresetPermission
import kotlinx.serialization.Serializable

@Serializable
data class PresetInfo(
    val viewType: String,
    val permissions: ParticipantPresetPermission,
)
