/*
 * Live stream snapshot: the URL if any, room name, state and viewer count.
 */
package io.evbenor.core.controllers

data class DyteLivestreamData(
    val liveStreamUrl: String?,
    val roomName: String,
    val state: LiveStreamState,
    val viewerCount: Int,
)
