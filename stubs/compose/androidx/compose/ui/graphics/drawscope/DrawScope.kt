// Stand-in for Jetpack Compose: toolkit internals the app's merged classes name, declarations only.
package androidx.compose.ui.graphics.drawscope

import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.Brush

interface DrawScope {
    companion object {
        fun `drawPath_GBMwjPU$default`(scope: DrawScope, path: AndroidPath, brush: Brush, alpha: Float, style: Any?, mask: Int) {}

        fun `drawRect_AsUm42w$default`(scope: DrawScope, brush: Brush, topLeft: Long, size: Long, alpha: Float, style: Any?, mask: Int) {}
    }
}
