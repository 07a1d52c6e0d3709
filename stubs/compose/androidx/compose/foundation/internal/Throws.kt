// Stand-in for Jetpack Compose: toolkit internals the app's merged classes name, declarations only.
package androidx.compose.foundation.internal

fun throwIllegalStateException(message: String): Nothing = throw IllegalStateException(message)
