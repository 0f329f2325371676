package io.evbenor.core.platform

/**
 * Type with no members; Controller holds it as sfuUtils, a lateinit property.
 */
interface IDyteSFUUtils
