// Stand-in for Jetpack Compose: toolkit internals the app's merged classes name, declarations only.
package androidx.compose.foundation.contextmenu

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

class ContextMenuColors(val iconColor: Color)

class ContextMenuScope {
    fun `Content$foundation`(colors: ContextMenuColors, composer: Composer, changed: Int) {}
}

object ContextMenuSpec {
    val DividerVerticalPadding = Dp(8.0f)
    val DividerHeight = Dp(1.0f)
}
