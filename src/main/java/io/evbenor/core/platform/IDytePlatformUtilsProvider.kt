package io.evbenor.core.platform

/**
 * Gives access to the platform utilities; DytePlatformUtils returns itself here.
 */
interface IDytePlatformUtilsProvider {
    val platformUtils: IDytePlatformUtils
}
