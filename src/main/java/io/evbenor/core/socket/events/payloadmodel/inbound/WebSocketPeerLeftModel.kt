package io.evbenor.core.socket.events.payloadmodel.inbound

/**
 * Empty class; it holds no fields and defines no methods.
 */
class WebSocketPeerLeftModel
