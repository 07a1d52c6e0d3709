// Stand-in for Jetpack Compose: units of the UI.
package androidx.compose.ui.unit

@JvmInline
value class Dp(val value: Float)

enum class LayoutDirection { Ltr, Rtl }

object IntSize {
    fun equals_impl0(first: Long, second: Long): Boolean = first == second
}
