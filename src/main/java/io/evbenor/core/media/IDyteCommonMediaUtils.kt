package io.evbenor.core.media

import io.evbenor.core.observability.ILoggerController
import io.evbenor.webrtc.AudioStreamTrack
import io.evbenor.webrtc.MediaStream
import io.evbenor.webrtc.VideoStreamTrack

/**
 * Holds shared camera and microphone state for one session; the methods return cached streams and
 * tracks until they end.
 */
internal interface IDyteCommonMediaUtils {
    /**
     * getVideoStream returns a video media stream, with the current camera facing mode.
     * @return MediaStream
     */
    fun getVideoStream(): MediaStream

    /**
     * getAudioStream returns an audio media stream.
     * @return MediaStream
     */
    fun getAudioStream(): MediaStream

    /**
     * switchCamera switches the camera to the next available camera.
     */
    fun switchCamera()

    /**
     * createAudioTrack creates an audio track from the audio stream, and returns it.
     * @return AudioStreamTrack
     */
    fun createAudioTrack(): AudioStreamTrack

    /**
     * createVideoTrack creates a video track from the video stream, and returns it.
     * @return VideoStreamTrack
     */
    fun createVideoTrack(): VideoStreamTrack

    /**
     * stopVideo disables the video track.
     */
    fun stopVideo()

    /**
     * resumeVideo resumes the video track's usage.
     */
    fun resumeVideo()

    /**
     * dispose releases both video and audio streams.
     */
    fun dispose()

    /**
     * When the outside environment tells that the camera is closed
     */
    fun onCameraClosed()

    /**
     * getVideoTrack returns the video track, if the track is missing or ended, it creates a new one.
     */
    fun getVideoTrack(): VideoStreamTrack

    /**
     * Must be called first; every other method logs through this logger.
     */
    fun setLogger(logger: ILoggerController)

    /**
     * Sets the platform; "iOS" selects iOS-specific video constraints.
     */
    fun setPlatform(platform: String)
}
