// Stand-in for Jetpack Compose: a colour packed in a long, ARGB in the high 32 bits.
package androidx.compose.ui.graphics

class Color(val value: Long) {
    fun toArgb(): Int = (value ushr 32).toInt()
}
