/*
 * Models a meeting participant's identity and its audio and video state, and routes listener
 * registration to the event controller in the controller container. The track and enabled flags
 * are internal backing fields that code in the same module can set. Public getters read these
 * fields, and the enabled flags go through overridable fetch methods. Adding or removing one
 * listener is queued on a single-thread coroutine scope, so those calls reach the event controller
 * in call order.
 */
package io.evbenor.core.feat

import io.evbenor.core.controllers.IControllerContainer
import io.evbenor.core.listeners.DyteParticipantUpdateListener
import io.evbenor.webrtc.VideoStreamTrack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class DyteMeetingParticipant(
     open val id: String,
     open val userId: String,
     open val name: String,
     open val picture: String?,
     open val isHost: Boolean,
     open val clientSpecificId: String?,
     open val flags: ParticipantFlags,
     internal val controllerContainer: IControllerContainer
) {


    internal var _videoTrack: VideoStreamTrack? = null

    val videoTrack: VideoStreamTrack? get() = _videoTrack

    internal var _audioEnabled: Boolean = false
    internal var _videoEnabled: Boolean = false


    /**
     * Read through the fetch methods so that a subclass can compute the value instead of returning
     * the backing field.
     */
    val audioEnabled  get() = fetchAudioEnabled()
    val videoEnabled get() = fetchVideoEnabled()


    protected open fun fetchVideoEnabled () = _videoEnabled


    protected open fun fetchAudioEnabled () = _audioEnabled

    /**
     * Builds a new HashMap on each call, with flags nested as its own map. Audio and video come
     * from the getters, so subclass overrides show up here.
     */
    open fun toMap(): MutableMap<String, Any?> {
        val participantMap = HashMap<String, Any?>()
        participantMap["id"] = id
        participantMap["userId"] = userId
        participantMap["name"] = name
        participantMap["picture"] = picture
        participantMap["isHost"] = isHost
        participantMap["clientSpecificId"] = clientSpecificId
        participantMap["flags"] = flags.toMap()
        participantMap["audioEnabled"] = audioEnabled
        participantMap["videoEnabled"] = videoEnabled
        return participantMap
    }

    // Listener registration runs serially, one change at a time, on the shared default threads
    protected val serialScope = CoroutineScope(Dispatchers.Default.limitedParallelism(1))


    fun addParticipantUpdateListener (participantUpdateListener : DyteParticipantUpdateListener){
        serialScope.launch {
            controllerContainer.eventController.addParticipantUpdateListener(this@DyteMeetingParticipant,participantUpdateListener)
        }
    }

    fun removeParticipantUpdateListener (participantUpdateListener : DyteParticipantUpdateListener) {
        serialScope.launch {
            controllerContainer.eventController.removeParticipantUpdateListener(this@DyteMeetingParticipant,participantUpdateListener)
        }
    }


    /**
     * Unlike single add and remove, this runs at once on the caller's thread and is not queued
     * through serialScope.
     */
    fun removeParticipantUpdateListeners () {
        controllerContainer.eventController.removeParticipantUpdateListeners(this)
    }



}
