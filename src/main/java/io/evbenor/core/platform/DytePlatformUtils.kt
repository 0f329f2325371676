/*
 * Produces random UUID strings and extracts the meeting id from a JWT auth token; the class also
 * serves as its own provider.
 */
package io.evbenor.core.platform

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.util.Base64
import java.util.UUID

internal class DytePlatformUtils : IDytePlatformUtils, IDytePlatformUtilsProvider {
    /**
     * Returns this object, so the provider and the utilities are one instance.
     */
    override val platformUtils: IDytePlatformUtils get() = this

    override val uuid: String get() = UUID.randomUUID().toString()

    /**
     * The token is a JWT: the meeting id is the "meetingId" claim of its base64url payload.
     */
    override fun decodeAuthToken(authToken: String): String? {
        val parts = authToken.split(".")
        // Anything other than exactly three dot-separated parts, such as "token", gives null.
        if (parts.size != 3) return null
        return try {
            val payload = String(Base64.getUrlDecoder().decode(parts[1]))
            Json.parseToJsonElement(payload).jsonObject["meetingId"]?.jsonPrimitive?.contentOrNull
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
