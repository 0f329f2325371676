/*
 * Builds all the controllers of one meeting around a single Ktor HTTP client and passes itself as
 * the IControllerContainer, so each controller reaches the others through this object's
 * properties. Construction order matters wherever a controller uses another while it is being
 * built. init() then joins in a fixed order. Meta comes first, because ApiClient builds its URLs
 * from it. The fetched participant info then goes to meta and preset. Finally the socket service
 * and the room socket connect, both on the ws form of the base URL.
 */
package io.evbenor.core.controllers

import io.evbenor.core.network.ApiClient
import io.evbenor.core.network.IApiClient
import io.evbenor.core.observability.IDyteTracer
import io.evbenor.core.observability.ILoggerController
import io.evbenor.core.observability.LoggerController
import io.evbenor.core.platform.DytePlatformUtils
import io.evbenor.core.platform.IDytePlatformUtilsProvider
import io.evbenor.core.platform.IDyteSFUUtils
import io.evbenor.core.plugins.PluginsController
import io.evbenor.core.socket.ISocketMessageResponseParser
import io.evbenor.core.socket.socketservice.SocketService
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.client.request.bearerAuth

/**
 * One meeting: creates every controller of it; init() joins it.
 */
class Controller(meetingInfo: MeetingInfo) : IControllerContainer {
    /**
     * The same client serves the REST calls and both websocket connections, so all of them share
     * its settings.
     */
    private val httpClient = HttpClient(CIO) {
        expectSuccess = true
        install(WebSockets)
        // Adds the bearer token to every request this client makes, including the socket
        // handshakes.
        defaultRequest { bearerAuth(meetingInfo.authToken) }
    }

    // Created first: MetaController reads the platform utils while it is built
    override val platformUtilsProvider: IDytePlatformUtilsProvider = DytePlatformUtils()
    override val loggerController: ILoggerController = LoggerController()
    private val meta = MetaController(meetingInfo, this)
    override val metaController: IMetaController = meta
    private val preset = PresetController()
    override val presetController: IPresetController = preset
    override val hostController: IHostController = HostController(this)
    /**
     * ApiClient reads the base URL and meeting id from metaController on each call, so meta only
     * needs to exist here, not to be initialized.
     */
    override val apiClient: IApiClient = ApiClient(this, httpClient)
    override val socketService = SocketService(httpClient)
    private val socket = SocketController(this, httpClient)
    override val socketController: ISocketController = socket
    override val eventController: IEventController = EventController()
    /**
     * Shares the socket service instance, so the subscription made in liveStream.init() receives
     * frames from the connection opened in init().
     */
    private val liveStream = LiveStreamController(this, socketService)
    override val liveStreamController: ILiveStreamController = liveStream
    override val waitlistController: IWaitlistController = WaitlistController(this)
    override val pluginsController = PluginsController()

    override lateinit var chatController: IChatController
    override lateinit var participantController: IParticipantController
    override lateinit var pollsController: IPollController
    override lateinit var selfController: ISelfController
    override lateinit var roomNodeController: IRoomNodeController
    override lateinit var socketMessageResponseParser: ISocketMessageResponseParser
    override lateinit var recordingController: IRecordingController
    override lateinit var connectionController: IConnectionController
    override lateinit var permissionController: IPermissionController
    override lateinit var mediaSoupController: IMediaSoupController
    override lateinit var webinarController: IWebinarController
    override lateinit var sfuUtils: IDyteSFUUtils
    override lateinit var tracer: IDyteTracer

    /**
     * Reads the token, fetches this participant's info and preset, and connects both sockets; the
     * socket service is connected before the live stream controller subscribes to it.
     */
    suspend fun init() {
        meta.init()
        val participantInfo = apiClient.getParticipantInfo()
        meta.setParticipantInfo(participantInfo)
        preset.setParticipantInfo(participantInfo)
        val socketUrl = meta.baseUrlWithoutVersion.replaceFirst("http", "ws")
        socketService.connect("$socketUrl/socket-service")
        // The room URL carries this client's peer id, taken from meta, as a query parameter.
        socket.connect("$socketUrl/room?peerId=${meta.peerId}")
        liveStream.init()
    }
}
