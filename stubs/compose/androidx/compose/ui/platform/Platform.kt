// Stand-in for Jetpack Compose: toolkit internals the app's merged classes name, declarations only.
package androidx.compose.ui.platform

class AndroidPlatformTextInputSession

object `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0` {
    fun `m$1`() {}

    fun `m$2`() {}
}
