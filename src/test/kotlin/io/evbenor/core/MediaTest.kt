/*
 * Runs DyteCommonMediaUtils against the stub media devices in one sequence whose order matters.
 * Track shape and caching are checked first, then camera switching while stopped and resumed, then
 * dispose, which must end the old tracks and make later calls build new ones.
 */
package io.evbenor.core

import io.evbenor.core.media.DyteCommonMediaUtils
import io.evbenor.core.observability.LoggerController
import io.evbenor.webrtc.FacingMode
import io.evbenor.webrtc.MediaStreamTrackState
import io.evbenor.webrtc.readyState
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotSame
import kotlin.test.assertSame
import kotlin.test.assertTrue

class MediaTest {
    @Test
    fun `tracks come from live streams, switch only while enabled and are renewed once released`() {
        val media = DyteCommonMediaUtils().apply { setLogger(LoggerController()) }
        val video = media.getVideoTrack()
        // The stub copies the requested constraints onto the track, so these are the values
        // DyteCommonMediaUtils asks for.
        assertEquals(480, video.width)
        assertEquals(640, video.height)
        assertEquals(30.0, video.frameRate)
        val audio = media.createAudioTrack()
        assertSame(media.getVideoStream(), media.getVideoStream())
        assertSame(audio, media.createAudioTrack())

        media.stopVideo()
        // While video is stopped, switching leaves the camera facing User.
        media.switchCamera()
        assertEquals(FacingMode.User, video.facingMode)
        media.resumeVideo()
        media.switchCamera()
        assertEquals(FacingMode.Environment, video.facingMode)

        // The stub derives readyState from the stream's released flag, so Ended means dispose
        // released it. The new track keeps the Environment facing from before.
        media.dispose()
        assertEquals(MediaStreamTrackState.Ended, audio.readyState)
        val next = media.getVideoTrack()
        assertNotSame(video, next)
        assertEquals(FacingMode.Environment, next.facingMode)
        assertNotSame(audio, media.createAudioTrack())

        media.onCameraClosed()
        media.stopVideo()
        assertTrue(media.getVideoTrack().enabled)
    }
}
