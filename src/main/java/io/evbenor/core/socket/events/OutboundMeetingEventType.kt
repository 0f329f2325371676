package io.evbenor.core.socket.events

/**
 * Room socket event names; sendMessage puts the constant's name in the "event" field.
 */
enum class OutboundMeetingEventType {
    KICK_PEER,
    KICK_ALL,
    MUTE_ALL_AUDIO,
    MUTE_ALL_VIDEO,
    MUTE_PEER_AUDIO,
    MUTE_PEER_VIDEO,
    PIN_PARTICIPANT,
    ACCEPT_WAITING_REQUEST,
    REJECT_WAITING_REQUEST,
}
