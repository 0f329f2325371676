/*
 * Holds the variables serialized for a GraphQL request.
 */
package io.evbenor.core.network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class GraphQlRequestVariables(
    @SerialName("roomName")
    val roomName: String,
    @SerialName("password")
    val password: String,
    val ipInformation: String,
)
