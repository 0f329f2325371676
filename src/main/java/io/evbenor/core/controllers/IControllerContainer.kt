/*
 * Declares the shared registry through which a controller reaches its sibling controllers, as well
 * as the API client, socket service, message parser, platform and SFU utilities, logger, tracer
 * and plugins controller. HostController shows the pattern: it reads presetController for
 * permissions, loggerController for traces and socketController to send messages.
 */
package io.evbenor.core.controllers

import io.evbenor.core.network.IApiClient
import io.evbenor.core.observability.IDyteTracer
import io.evbenor.core.observability.ILoggerController
import io.evbenor.core.platform.IDytePlatformUtilsProvider
import io.evbenor.core.platform.IDyteSFUUtils
import io.evbenor.core.plugins.PluginsController
import io.evbenor.core.socket.ISocketMessageResponseParser
import io.evbenor.core.socket.socketservice.SocketService

/**
 * Containers allows controller to access other sibling controllers.
 */
interface IControllerContainer {
    val chatController: IChatController
    val participantController: IParticipantController
    val pollsController: IPollController
    val metaController: IMetaController
    val selfController: ISelfController
    val roomNodeController: IRoomNodeController
    val presetController: IPresetController
    val hostController: IHostController
    val apiClient: IApiClient
    val socketService: SocketService
    /**
     * Outgoing messages in HostController go through this controller, not through socketService
     * directly.
     */
    val socketController: ISocketController
    val socketMessageResponseParser: ISocketMessageResponseParser
    val platformUtilsProvider: IDytePlatformUtilsProvider
    val recordingController: IRecordingController
    val eventController: IEventController
    val connectionController: IConnectionController
    val permissionController: IPermissionController
    val loggerController: ILoggerController
    val mediaSoupController: IMediaSoupController
    val webinarController: IWebinarController
    val liveStreamController: ILiveStreamController
    val waitlistController: IWaitlistController
    val sfuUtils: IDyteSFUUtils
    val tracer: IDyteTracer
    val pluginsController: PluginsController
}
