/*
 * Meeting room lifecycle callbacks, all empty by default, so an implementer overrides only the
 * stages it tracks.
 */
package io.evbenor.core.listeners

interface DyteMeetingRoomEventsListener {
    fun onMeetingInitStarted(){}
    fun onMeetingInitCompleted(){}
    fun onMeetingInitFailed(exception: Exception){}

    fun onMeetingRoomJoinStarted(){}
    fun onMeetingRoomJoinCompleted(){}
    fun onMeetingRoomJoinFailed(exception: Exception){}

    fun onMeetingRoomLeaveStarted(){}
    fun onMeetingRoomLeaveCompleted(){}
    fun onMeetingRoomDisconnected(){}
    /**
     * Unlike the argument-free onMeetingRoomDisconnected above, this callback carries a reason
     * string.
     */
    fun onDisconnectedFromMeetingRoom(reason: String){}
    fun onReconnectingToMeetingRoom(){}
    fun onReconnectedToMeetingRoom(){}
    fun onMeetingRoomReconnectionFailed(){}
    fun onMeetingRoomConnectionError(errorMessage: String){}
}
