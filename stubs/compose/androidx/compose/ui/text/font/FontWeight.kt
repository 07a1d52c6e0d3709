// Stand-in for Jetpack Compose: a font weight.
package androidx.compose.ui.text.font

class FontWeight(val weight: Int) {
    companion object {
        @JvmField
        val Normal = FontWeight(400)
    }
}
