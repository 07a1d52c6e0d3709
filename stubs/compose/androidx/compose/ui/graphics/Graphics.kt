// Stand-in for Jetpack Compose: toolkit internals the app's merged classes name, declarations only.
package androidx.compose.ui.graphics

import androidx.compose.ui.unit.LayoutDirection

class AndroidPath

abstract class Brush

class SolidColor : Brush()

sealed class Outline {
    class Generic(val path: AndroidPath) : Outline()
}

interface Shape {
    fun createOutline_Pq9zytI(size: Long, layoutDirection: LayoutDirection, density: Any): ColorKt = throw UnsupportedOperationException()
}

object RectangleShape : Shape
