// Stand-in for Jetpack Compose: a text size in sp, kept as the bits of its float.
package androidx.compose.ui.unit

val Int.sp: Long get() = toFloat().toRawBits().toLong()

val Double.sp: Long get() = toFloat().toRawBits().toLong()
