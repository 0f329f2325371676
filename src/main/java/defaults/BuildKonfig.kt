/*
 * Exposes a fixed SDK version string to code inside the same module.
 */
package defaults

internal object BuildKonfig {
    val sdkVersion: String = "1.16.0"
}
