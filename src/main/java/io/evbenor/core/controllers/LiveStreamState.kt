/*
 * Lists the four live-stream states and converts each to and from a lowercase string.
 */
package io.evbenor.core.controllers

enum class LiveStreamState {
  NONE,
  STARTED,
  STOPPED,
  ERRORED;

  fun toMap(): Map<String, String> {
    val state = when (this) {
      NONE -> "none"
      STARTED -> "started"
      STOPPED -> "stopped"
      ERRORED -> "errored"
    }
    return mapOf("state" to state)
  }

  companion object {
    /**
     * Any unknown string, including other casing, falls back to NONE.
     */
    fun fromMap(stage: String): LiveStreamState {
      return when (stage) {
        "started" -> STARTED
        "stopped" -> STOPPED
        "errored" -> ERRORED
        "none" -> NONE
        else -> NONE
      }
    }
  }
}
