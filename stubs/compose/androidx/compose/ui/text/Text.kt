// Stand-in for Jetpack Compose: toolkit internals the app's merged classes name, declarations only.
package androidx.compose.ui.text

class AnnotatedString(val text: String)

class TextRange(val packedValue: Long) {
    companion object {
        fun equals_impl0(first: Long, second: Long): Boolean = first == second
    }
}

object ParagraphKt {
    fun TextRange(start: Int, end: Int): Long = (start.toLong() shl 32) or (end.toLong() and 0xffffffffL)
}

class `SaversKt$$ExternalSyntheticLambda5`(classId: Byte)
