/*
 * Tracks live-stream state for a meeting by subscribing to four room events on the socket service.
 * It decodes their payloads into url, room name, state and viewer count, and re-announces each
 * change through the event controller. init also fetches the stream url over the API in the
 * background; that result only takes effect if no socket event has set the state first. The socket
 * listener and the fetch lock the same monitor, the listener object, so their state writes run one
 * at a time.
 */
package io.evbenor.core.controllers

import io.evbenor.core.socket.socketservice.SocketService
import io.evbenor.core.socket.socketservice.SocketServiceEventListener
import io.evbenor.core.socket.socketservice.SocketServiceUtils.RoomEvent
import kotlinx.coroutines.launch
import socket.livestreaming.LiveStreamingEvent
import socket.livestreaming.RoomPeerCountResponse

internal class LiveStreamController(
  controllerContainer: IControllerContainer,
  private val socketService: SocketService
) : BaseController(controllerContainer), ILiveStreamController {
  private var _liveStreamUrl: String? = null
  /**
   * Starts at NONE, and loadLiveStreamUrl reads NONE as meaning no socket event has arrived yet.
   */
  private var _state: LiveStreamState = LiveStreamState.NONE
  private var _viewerCount: Int = 0
  /**
   * Stays empty until a STARTED event supplies the name.
   */
  private var _roomName: String = ""

  /**
   * Builds a new snapshot from the four fields on every read.
   */
  override val livestreamData: DyteLivestreamData
    get() = DyteLivestreamData(
      _liveStreamUrl,
      _roomName,
      _state,
      _viewerCount
    )

  override fun init() {
    // Subscribing before the fetch starts means an event that arrives during the fetch is
    // recorded, and it then wins over the fetched url.
    socketService.subscribe(RoomEvent.STARTED.id, socketEventListener)
    socketService.subscribe(RoomEvent.STOPPED.id, socketEventListener)
    socketService.subscribe(RoomEvent.ERRORED.id, socketEventListener)
    socketService.subscribe(RoomEvent.ROOM_PEER_COUNT.id, socketEventListener)
    loadLiveStreamUrl()
  }

  private val socketEventListener = object : SocketServiceEventListener {
    // Inside the anonymous object this locks the listener itself, the same monitor that
    // loadLiveStreamUrl synchronizes on.
    @Synchronized
    override fun onEvent(eventId: Int, topic: String?, payload: ByteArray?) {
      if (eventId == RoomEvent.STARTED.id) {
        _state = LiveStreamState.STARTED
        // A null payload throws here after _state is already STARTED, leaving the name and url
        // unchanged.
        val liveStreamingEvent = LiveStreamingEvent.ADAPTER.decode(requireNotNull(payload))
        _roomName = liveStreamingEvent.name
        _liveStreamUrl = liveStreamingEvent.playback_url

        println("DyteMobileClient | LiveStreamController onEvent roomName $_roomName")
        controllerContainer.eventController.triggerEvent(DyteEventType.OnLiveStreamStarted)
      } else if (eventId == RoomEvent.STOPPED.id) {
        // STOPPED and ERRORED keep the last url and room name; only the state changes.
        _state = LiveStreamState.STOPPED
        controllerContainer.eventController.triggerEvent(DyteEventType.OnLiveStreamEnded)
      } else if (eventId == RoomEvent.ERRORED.id) {
        _state = LiveStreamState.ERRORED
        controllerContainer.eventController.triggerEvent(DyteEventType.OnLiveStreamErrored)
      } else if (eventId == RoomEvent.ROOM_PEER_COUNT.id) {
        println("DyteMobileClient | LiveStreamController onEvent room peer count")
        val roomPeerCount = RoomPeerCountResponse.ADAPTER.decode(requireNotNull(payload))

        println("DyteMobileClient | LiveStreamController onEvent ${roomPeerCount.count}")
        // The count is converted with toInt() and then both stored and passed in the event, so a
        // count of 12 gives OnViewerCountUpdated(12).
        _viewerCount = roomPeerCount.count.toInt()
        controllerContainer.eventController.triggerEvent(DyteEventType.OnViewerCountUpdated(_viewerCount))
      }
    }
  }

  /**
   * A successful fetch marks the stream STARTED and fires OnLiveStreamStarted, unless a socket
   * event set the state while it was in flight, as that event is newer. Failures
   * inside the coroutine leave the state unchanged; the outer catch only covers launching.
   */
  private fun loadLiveStreamUrl() {
    try {
      // Runs on serialScope, so init returns before the url arrives.
      serialScope.launch {
        try {
          val url = controllerContainer.apiClient.getLiveStreamUrl()
          synchronized(socketEventListener) {
            // For example, if a STOPPED event arrives mid-fetch, the state stays STOPPED and the
            // fetched url is dropped.
            if (_state == LiveStreamState.NONE) {
              _liveStreamUrl = url
              _state = LiveStreamState.STARTED
              controllerContainer.eventController.triggerEvent(DyteEventType.OnLiveStreamStarted)
            }
          }
        } catch (e: Exception) {
          // failures while fetching the url are ignored
        }
      }
    } catch (e: Exception) {
      _state = LiveStreamState.NONE
      e.printStackTrace()
    }
  }

  /**
   * Only sends the API request; the state changes when the STARTED socket event comes back.
   */
  override fun start() {
    serialScope.launch {
      controllerContainer.apiClient.startLiveStream()
    }
  }

  override fun stop() {
    serialScope.launch {
      controllerContainer.apiClient.stopLiveStream()
    }
  }
}
