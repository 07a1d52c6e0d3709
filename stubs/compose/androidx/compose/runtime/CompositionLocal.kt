// Stand-in for Jetpack Compose: a value provided down the composition, read by the composer in it.
package androidx.compose.runtime

open class CompositionLocal<T>(val defaultFactory: () -> T)

fun <T> staticCompositionLocalOf(defaultFactory: () -> T): CompositionLocal<T> = CompositionLocal(defaultFactory)
