// Stand-in for the device's camera and microphone (a WebRTC media library): getUserMedia hands back
// a stream whose tracks carry what was asked for; no frame or sample is ever captured.
package io.evbenor.webrtc

enum class FacingMode { User, Environment }

sealed class MediaStreamTrackState {
    object Live : MediaStreamTrackState()
    object Ended : MediaStreamTrackState()
}

open class MediaStreamTrack internal constructor(internal val stream: MediaStream) {
    var enabled: Boolean = true
}

class AudioStreamTrack internal constructor(stream: MediaStream) : MediaStreamTrack(stream)

class VideoStreamTrack internal constructor(
    stream: MediaStream,
    var facingMode: FacingMode,
    val width: Int?,
    val height: Int?,
    val frameRate: Double?,
) : MediaStreamTrack(stream) {
    suspend fun switchCamera() {
        facingMode = if (facingMode == FacingMode.User) FacingMode.Environment else FacingMode.User
    }
}

class MediaStream internal constructor() {
    internal val tracks = mutableListOf<MediaStreamTrack>()
    internal var released = false

    fun release() {
        released = true
    }
}

val MediaStream.videoTracks: List<VideoStreamTrack> get() = tracks.filterIsInstance<VideoStreamTrack>()
val MediaStream.audioTracks: List<AudioStreamTrack> get() = tracks.filterIsInstance<AudioStreamTrack>()
val MediaStreamTrack.readyState: MediaStreamTrackState
    get() = if (stream.released) MediaStreamTrackState.Ended else MediaStreamTrackState.Live

class VideoConstraints internal constructor() {
    internal var facingMode = FacingMode.User
    internal var width: Int? = null
    internal var height: Int? = null
    internal var frameRate: Double? = null

    fun facingMode(facingMode: FacingMode) { this.facingMode = facingMode }
    fun width(width: Int) { this.width = width }
    fun height(height: Int) { this.height = height }
    fun frameRate(frameRate: Double) { this.frameRate = frameRate }
}

class MediaStreamConstraints internal constructor() {
    internal var video: VideoConstraints? = null
    internal var audio = false

    fun video(build: VideoConstraints.() -> Unit) { video = VideoConstraints().apply(build) }
    fun audio(audio: Boolean) { this.audio = audio }
}

object MediaDevices {
    /**
     * This stub never fails and opens no device, unlike getUserMedia in WebRTC, which can reject,
     * for example when permission is denied or no device matches.
     */
    suspend fun getUserMedia(build: MediaStreamConstraints.() -> Unit): MediaStream {
        val constraints = MediaStreamConstraints().apply(build)
        val stream = MediaStream()
        constraints.video?.let { stream.tracks += VideoStreamTrack(stream, it.facingMode, it.width, it.height, it.frameRate) }
        if (constraints.audio) stream.tracks += AudioStreamTrack(stream)
        return stream
    }
}
