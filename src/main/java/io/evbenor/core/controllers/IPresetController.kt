package io.evbenor.core.controllers

import io.evbenor.core.network.info.SelfPermissions

/**
 * Exposes this participant's permissions, filled from the fetched participant info.
 */
interface IPresetController {
    val permissions: SelfPermissions
}
