/*
 * Keeps one camera stream and one microphone stream from MediaDevices.getUserMedia, reusing each
 * while its first track is live and otherwise requesting a new one synchronously with runBlocking.
 * The track methods take the first track of those streams. getVideoTrack rebuilds the video track
 * when it is missing or ended, for example after onCameraClosed clears it. The camera side is held
 * in cameraFacingUser, which each new video request reads and switchCamera flips. setLogger must
 * be called before any method that logs, because logger is lateinit.
 */
package io.evbenor.core.media

import io.evbenor.core.observability.ILoggerController
import io.evbenor.webrtc.AudioStreamTrack
import io.evbenor.webrtc.FacingMode
import io.evbenor.webrtc.MediaDevices
import io.evbenor.webrtc.MediaStream
import io.evbenor.webrtc.MediaStreamTrackState
import io.evbenor.webrtc.VideoStreamTrack
import io.evbenor.webrtc.audioTracks
import io.evbenor.webrtc.readyState
import io.evbenor.webrtc.videoTracks
import kotlinx.coroutines.runBlocking

internal class DyteCommonMediaUtils : IDyteCommonMediaUtils {
    private lateinit var logger: ILoggerController
    /**
     * Only the exact string "iOS" selects the branch without size or frame-rate constraints; any
     * other value gets the fixed constraints.
     */
    private var platform: String = "android"
    private var audioTrack: AudioStreamTrack? = null
    private var videoTrack: VideoStreamTrack? = null
    private var videoMediaStream: MediaStream? = null
    private var audioMediaStream: MediaStream? = null
    internal var cameraFacingUser: Boolean = true

    override fun getVideoStream(): MediaStream {
        // Only the first video track's state decides reuse, so a stream whose first track has
        // ended is replaced.
        if (videoMediaStream != null && videoMediaStream?.videoTracks?.first()?.readyState is MediaStreamTrackState.Live) {
            logger.traceLog("DyteCommonMediaUtils | getVideoStream | returning existing video stream")
            return videoMediaStream!!
        }

        logger.traceLog("DyteCommonMediaUtils | getVideoStream | creating new video stream")

        // On "iOS" only the facing mode is requested; otherwise height 640, width 480 and 30 fps
        // are also fixed.
        if (platform == "iOS") {
            videoMediaStream = runBlocking {
                MediaDevices.getUserMedia {
                    video {
                        facingMode(if (cameraFacingUser) FacingMode.User else FacingMode.Environment)
                    }
                }
            }
        }
        else {
            videoMediaStream = runBlocking {
                MediaDevices.getUserMedia {
                    video {
                        facingMode(if (cameraFacingUser) FacingMode.User else FacingMode.Environment)
                        height(640)
                        width(480)
                        frameRate(30.0)
                    }
                }
            }
        }

        logger.traceLog("DyteCommonMediaUtils | getVideoStream | returning new video stream")
        return videoMediaStream!!
    }

    override fun getAudioStream(): MediaStream {
        // As with video, only the first audio track's state decides whether the cached stream is
        // reused.
        if (audioMediaStream != null && audioMediaStream?.audioTracks?.first()?.readyState is MediaStreamTrackState.Live) {
            logger.traceLog("DyteCommonMediaUtils | getAudioStream | returning existing audio stream")
            return audioMediaStream!!
        }

        logger.traceLog("DyteCommonMediaUtils | getAudioStream | creating new audio stream")

        audioMediaStream = runBlocking {
            MediaDevices.getUserMedia {
                audio(true)
            }
        }

        logger.traceLog("DyteCommonMediaUtils | getAudioStream | returning new audio stream")
        return audioMediaStream!!
    }

    override fun createAudioTrack(): AudioStreamTrack {
        // While the cached stream stays live, repeated calls return the same track object.
        audioTrack = getAudioStream().audioTracks.first()
        return audioTrack!!
    }

    override fun createVideoTrack(): VideoStreamTrack {
        videoTrack = getVideoStream().videoTracks.first()
        return videoTrack!!
    }

    override fun stopVideo() {
        videoTrack?.enabled = false
        logger.traceLog("DyteCommonMediaUtils | video stopped")
    }

    override fun resumeVideo() {
        videoTrack?.enabled = true
        logger.traceLog("DyteCommonMediaUtils | video resumed")
    }

    /**
     * Flipping cameraFacingUser only after a successful switch keeps later new video streams on
     * the camera in use.
     */
    override fun switchCamera() {
        runBlocking {
            if (videoTrack?.enabled == true) {
                logger.traceLog("DyteCommonMediaUtils | switchCamera | switching camera")
                videoTrack?.switchCamera()
                cameraFacingUser = !cameraFacingUser
            } else {
                logger.traceLog("DyteCommonMediaUtils | switchCamera | video track is not enabled, not switching camera")
            }
        }
    }

    override fun dispose() {
        // The stream references are released but not cleared, so later calls still see them.
        videoMediaStream?.release()
        audioMediaStream?.release()
        logger.traceLog("DyteCommonMediaUtils | audio/video streams disposed")
    }

    override fun onCameraClosed() {
        // Clearing the track makes the next getVideoTrack call build a track again.
        videoTrack = null
    }

    override fun getVideoTrack(): VideoStreamTrack {
        // A track that is missing or ended triggers createVideoTrack, which may reuse the cached
        // stream if its first track is still live.
        return if (videoTrack == null || videoTrack!!.readyState is MediaStreamTrackState.Ended) {
            createVideoTrack()
        } else {
            videoTrack!!
        }
    }

    override fun setLogger(logger: ILoggerController) {
        this.logger = logger
    }

    override fun setPlatform(platform: String) {
        this.platform = platform
    }
}
