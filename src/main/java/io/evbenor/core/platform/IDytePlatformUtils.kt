package io.evbenor.core.platform

/**
 * DytePlatformUtils implements this and acts as its own provider.
 */
interface IDytePlatformUtils {
    /**
     * A new random id on every read.
     */
    val uuid: String

    /**
     * The meeting id claimed by the auth token, or null when the token carries none.
     */
    fun decodeAuthToken(authToken: String): String?
}
