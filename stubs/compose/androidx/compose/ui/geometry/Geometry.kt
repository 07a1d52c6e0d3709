// Stand-in for Jetpack Compose: toolkit internals the app's merged classes name, declarations only.
package androidx.compose.ui.geometry

class Offset(val packedValue: Long) {
    companion object {
        fun times_tuRUvjQ(offset: Long, operand: Float): Long = offset

        fun `copy_dBAh8RU$default`(offset: Long, value: Float, mask: Int): Long = offset
    }
}

class Size(val packedValue: Long)

class Rect {
    fun translate_k_4lQ0M(offset: Long): Rect = this
}
