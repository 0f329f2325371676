/*
 * Starts one MeetingBackend when this file's top-level members are first used, and all tests share
 * it. join returns an initialised Controller for a fresh participant token, and eventually polls a
 * condition every 10 ms for up to 5 s.
 */
package io.evbenor.core

import backend.MeetingBackend
import io.evbenor.core.controllers.Controller
import io.evbenor.core.controllers.MeetingConfig
import io.evbenor.core.controllers.MeetingInfo
import java.util.UUID
import kotlin.test.fail

val backend = MeetingBackend()
val baseUrl = backend.start()

fun newMeeting() = UUID.randomUUID().toString()

suspend fun join(meetingId: String, name: String, host: Boolean) =
    Controller(MeetingInfo(backend.addParticipant(meetingId, name, host), MeetingConfig(true, true), baseUrl))
        .also { it.init() }

fun eventually(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 5_000
    while (!condition()) {
        if (System.currentTimeMillis() > deadline) fail("condition not met within 5 s")
        Thread.sleep(10)
    }
}
