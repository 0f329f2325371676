/*
 * Turns host moderation actions into outbound socket messages: kicking one peer or everyone,
 * muting audio or video for everyone or for one peer, and pinning or unpinning a participant. Each
 * method first writes a trace log. It then checks the matching host permission from the preset
 * controller. When that permission is false, it logs a trace error and throws
 * UnsupportedOperationException before anything is sent. Otherwise it calls the socket
 * controller's sendMessage with an event type and either a one-key JSON object naming the target
 * or null. No state is kept here, and every dependency is reached through the shared controller
 * container.
 */
package io.evbenor.core.controllers

import io.evbenor.core.feat.DyteMeetingParticipant
import io.evbenor.core.socket.events.OutboundMeetingEventType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * The controllerContainer used inside the methods is the property inherited from BaseController,
 * because a plain constructor parameter is not visible in member functions.
 */
class HostController(controllerContainer: IControllerContainer) :
    BaseController(controllerContainer),
    IHostController {
    override suspend fun kick(id: String) {
        controllerContainer.loggerController.traceLog("DyteParticipants.kickPeer")
        // Because the check compares with == false, only a flag that is exactly false blocks the
        // call, and any other value lets the kick go ahead.
        if (controllerContainer.presetController.permissions.host.canKickParticipant == false) {
            controllerContainer.loggerController.traceError(
                "DyteParticipant::unauthorized_kick"
            )
            // Throwing before sendMessage means a denied request never reaches the socket, and the
            // caller gets the exception instead of a silent no-op.
            throw UnsupportedOperationException("not allowed to kick participant")
        }
        // The payload is a single-key object, so kick("abc") sends KICK_PEER with {"id":"abc"}.
        controllerContainer.socketController.sendMessage(
            OutboundMeetingEventType.KICK_PEER,
            JsonObject(
                buildMap<String, JsonElement> {
                    this["id"] = JsonPrimitive(id)
                },
            ),
        )
    }

    /**
     * Uses the same canKickParticipant flag as kick, so a host allowed to kick one peer may also
     * kick everyone.
     */
    override suspend fun kickAll() {
        controllerContainer.loggerController.traceLog("DyteParticipants.kickAll")
        if (controllerContainer.presetController.permissions.host.canKickParticipant == false) {
            controllerContainer.loggerController.traceError(
                "DyteParticipant::unauthorized_kick_all"
            )
            throw UnsupportedOperationException(
                "not allowed to kick all"
            )
        }
        // KICK_ALL carries no payload, so null is passed instead of an empty JSON object.
        controllerContainer.socketController.sendMessage(
            OutboundMeetingEventType.KICK_ALL,
            null,
        )
    }

    /**
     * The caller's allowUnmute is sent under the key allowUnMute, so muteAllAudio(false) sends
     * MUTE_ALL_AUDIO with {"allowUnMute":false}.
     */
    override suspend fun muteAllAudio(allowUnmute: Boolean) {
        controllerContainer.loggerController.traceLog("DyteParticipants.disableAllAudio")
        if (controllerContainer.presetController.permissions.host.canMuteAudio == false) {
            controllerContainer.loggerController.traceError(
                "DyteParticipant::unauthorized_disable_all_audio"
            )
            throw UnsupportedOperationException(
                "not allowed to mute all audio"
            )
        }
        controllerContainer.socketController.sendMessage(
            OutboundMeetingEventType.MUTE_ALL_AUDIO,
            JsonObject(
                buildMap<String, JsonElement> {
                    this["allowUnMute"] = JsonPrimitive(allowUnmute)
                },
            ),
        )
    }

    /**
     * Unlike muteAllAudio, this method has no choice about letting peers turn video back on, and
     * the message has no payload.
     */
    override suspend fun muteAllVideo() {
        controllerContainer.loggerController.traceLog("DyteParticipants.disableAllVideo")
        if (controllerContainer.presetController.permissions.host.canMuteVideo == false) {
            controllerContainer.loggerController.traceError(
                "DyteParticipants::unauthorized_disable_all_video"
            )
            throw UnsupportedOperationException(
                "not allowed to mute all video"
            )
        }
        controllerContainer.socketController.sendMessage(
            OutboundMeetingEventType.MUTE_ALL_VIDEO,
            null,
        )
    }

    /**
     * Disable/mute audio of peer
     */
    override suspend fun muteAudio(dyteMeetingParticipant: DyteMeetingParticipant) {
        controllerContainer.loggerController.traceLog("DyteParticipants.disablePeerAudio")
        if (controllerContainer.presetController.permissions.host.canMuteAudio == false) {
            controllerContainer.loggerController.traceError(
                "DyteParticipant::unauthorized_disable_audio"
            )
            throw UnsupportedOperationException("cant disable participant audio")
        }
        controllerContainer.socketController.sendMessage(
            OutboundMeetingEventType.MUTE_PEER_AUDIO,
            JsonObject(
                buildMap<String, JsonElement> {
                    // Only the participant's id is sent, and no other field of
                    // DyteMeetingParticipant is used.
                    this["id"] = JsonPrimitive(dyteMeetingParticipant.id)
                },
            ),
        )
    }

    /**
     * Disable/mute video of peer
     */
    override suspend fun muteVideo(dyteMeetingParticipant: DyteMeetingParticipant) {
        controllerContainer.loggerController.traceLog(
            "DyteParticipants.disablePeerVideo"
        )
        // Gated by canMuteVideo, the same flag that muteAllVideo checks.
        if (controllerContainer.presetController.permissions.host.canMuteVideo == false) {
            controllerContainer.loggerController.traceError(
                "DyteParticipant::unauthorized_disable_video"
            )
            throw UnsupportedOperationException(
                "cant produce video"
            )
        }
        controllerContainer.socketController.sendMessage(
            OutboundMeetingEventType.MUTE_PEER_VIDEO,
            JsonObject(
                buildMap<String, JsonElement> {
                    this["id"] = JsonPrimitive(dyteMeetingParticipant.id)
                },
            ),
        )
    }

    override suspend fun pinParticipant(dyteMeetingParticipant: DyteMeetingParticipant) {
        controllerContainer.loggerController.traceLog("DyteParticipants.pinPeer")
        if (controllerContainer.presetController.permissions.host.canPinParticipant ==
            false
        ) {
            controllerContainer.loggerController.traceError(
                "DyteParticipant::unauthorized_pin_peer"
            )
            throw UnsupportedOperationException(
                "not allowed to pin participant"
            )
        }
        // Sends PIN_PARTICIPANT with the target's id, so pinning peer "p1" sends {"id":"p1"}.
        controllerContainer.socketController.sendMessage(
            OutboundMeetingEventType.PIN_PARTICIPANT,
            JsonObject(
                buildMap<String, JsonElement> {
                    this["id"] = JsonPrimitive(dyteMeetingParticipant.id)
                },
            ),
        )
    }

    /**
     * Unpinning reuses the PIN_PARTICIPANT event rather than a separate event type and clears the
     * pin by sending a null id.
     */
    override suspend fun unpinParticipant() {
        controllerContainer.loggerController.traceLog("DyteParticipants.unpinPeer")
        if (controllerContainer.presetController.permissions.host.canPinParticipant ==
            false
        ) {
            controllerContainer.loggerController.traceError(
                "DyteParticipant::unauthorized_unpin_peer"
            )
            throw UnsupportedOperationException(
                "not allowed to un-pin participant"
            )
        }
        controllerContainer.socketController.sendMessage(
            OutboundMeetingEventType.PIN_PARTICIPANT,
            JsonObject(
                buildMap<String, JsonElement> {
                    // The cast to String? picks the JsonPrimitive(String?) overload, which a bare
                    // null could not resolve, and a null value there yields JsonNull, giving
                    // {"id":null}.
                    this["id"] = JsonPrimitive(null as String?)
                },
            ),
        )
    }
}
