/*
 * Live stream callbacks, each a no-op by default; the viewer count arrives as a plain Int.
 */
package io.evbenor.core.listeners

import io.evbenor.core.controllers.LiveStreamState

interface DyteLiveStreamEventsListener {
    fun onLiveStreamStarted(){}
    fun onLiveStreamEnded(){}
    fun onLiveStreamErrored(){}
    fun onViewerCountUpdated(count: Int){}
    fun onLiveStreamStateUpdate(stage: LiveStreamState){}
}
