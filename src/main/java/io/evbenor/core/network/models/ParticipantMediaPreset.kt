/*
 * Serializable class with no fields, so it holds no preset data.
 */
package io.evbenor.core.network.models

import kotlinx.serialization.Serializable

@Serializable
class ParticipantMediaPreset
