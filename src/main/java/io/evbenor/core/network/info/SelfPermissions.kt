/*
 * This participant's permissions, which so far hold only the host permissions.
 */
package io.evbenor.core.network.info

data class SelfPermissions(val host: HostPermissions)
