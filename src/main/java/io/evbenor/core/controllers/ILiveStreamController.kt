/*
 * Declares starting and stopping a livestream and reading its current data.
 */
package io.evbenor.core.controllers

interface ILiveStreamController {
    val livestreamData: DyteLivestreamData
    fun start()
    fun stop()
}
