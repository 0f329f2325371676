/*
 * Checks MetaController and the meeting info types without a server, except for one DyteMeta test
 * that joins the MeetingBackend. Each check builds a fresh controller from a token, config and
 * base URL. The checks cover the live stream state mapping, room name selection, audio and video
 * defaults, preset view types and tokens that carry no meeting.
 */
package io.evbenor.core

import backend.participantInfo
import io.evbenor.core.controllers.Controller
import io.evbenor.core.controllers.LiveStreamState
import io.evbenor.core.controllers.MeetingConfig
import io.evbenor.core.controllers.MeetingInfo
import io.evbenor.core.controllers.MetaController
import io.evbenor.core.feat.DyteMeta
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class MetaTest {
    /**
     * Init is not run here, so most checks read only what the constructor and setters derive. Port
     * 1 is not the MeetingBackend's port.
     */
    private fun meta(config: MeetingConfig = MeetingConfig(true, true), authToken: String = "token") =
        Controller(MeetingInfo(authToken, config, "http://127.0.0.1:1/v2")).metaController as MetaController

    @Test
    fun `live stream state goes through its map and an unknown state is NONE`() {
        // Every state must survive a round trip through the "state" value of its map.
        LiveStreamState.entries.forEach { assertEquals(it, LiveStreamState.fromMap(it.toMap().getValue("state"))) }
        // "live" matches no entry, so it falls back to NONE.
        assertEquals(LiveStreamState.NONE, LiveStreamState.fromMap("live"))
    }

    @Test
    fun `room name is the meeting id of a v2 meeting, else the room name, which must be set`() {
        val info = MeetingInfo("token", MeetingConfig(true, true), "http://127.0.0.1:1/v2")
        // With no room name set and isV2Meeting false, getRoomName throws. meetingId is used only
        // once isV2Meeting is true.
        assertFailsWith<IllegalArgumentException> { info.getRoomName() }
        info.roomName = "room"
        assertEquals("room", info.getRoomName())
        info.meetingId = "meeting"
        info.isV2Meeting = true
        assertEquals("meeting", info.getRoomName())
    }

    @Test
    fun `DyteMeta shows the meeting of the token and the preset's view type`() = runBlocking {
        val meetingId = newMeeting()
        val expected = mapOf(
            "roomName" to meetingId, "meetingTitle" to "", "meetingStartedTimestamp" to "", "roomType" to "GROUP_CALL",
        )
        // roomType comes from the "GROUP_CALL" view type in the backend's preset, and roomName
        // from the meetingId claim of the token. Title and start timestamp are empty strings.
        assertEquals<Map<String, Any?>>(expected, DyteMeta(join(meetingId, "Alice", host = true)).toMap())
    }

    @Test
    fun `meta controller rules`() {
        assertEquals("http://127.0.0.1:1", meta().baseUrlWithoutVersion)
        meta(MeetingConfig(enableAudio = true, enableVideo = false)).let {
            assertTrue(it.isAudioEnabled)
            assertFalse(it.isVideoEnabled)
        }
        // Each invalidate flag turns its own medium on even though both enable flags are false,
        // and leaves the other medium off.
        meta(MeetingConfig(false, false, invalidateDefautlAudioSetting = true)).let {
            assertTrue(it.isAudioEnabled)
            assertFalse(it.isVideoEnabled)
        }
        meta(MeetingConfig(false, false, invalidateDefaultVideoSetting = true)).let {
            assertFalse(it.isAudioEnabled)
            assertTrue(it.isVideoEnabled)
        }

        val info = participantInfo("Alice", host = true)
        // The view type match is case-sensitive: "WEBINAR" makes a webinar that is not a group
        // call, and "webinar" makes neither.
        for ((viewType, webinar, groupCall) in listOf(Triple("WEBINAR", true, false), Triple("webinar", false, false))) {
            val meta = meta().apply { setParticipantInfo(info.copy(presetInfo = info.presetInfo.copy(viewType = viewType))) }
            assertEquals(webinar, meta.isWebinar)
            assertEquals(groupCall, meta.isGroupCall)
        }

        // Neither a token that is no JWT nor a JWT without a meetingId claim names the meeting
        for (authToken in listOf("token", "e30.e30.c2ln")) {
            val meta = meta(authToken = authToken).apply { init() }
            assertFalse(meta.isV2AuthToken)
            assertFailsWith<IllegalArgumentException> { meta.roomName }
        }
    }
}
