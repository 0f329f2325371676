/*
 * Empty class; it holds no fields and defines no methods.
 */
package io.evbenor.media.hive

class HiveTransport
