// ContextMenuSpec and ContextMenuColors are internal to compose-foundation
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package r3.packviewer

import androidx.compose.foundation.background
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuSpec
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.material3.Text
import androidx.compose.runtime.`BroadcastFrameClock$$ExternalSyntheticLambda0`
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.RectangleShape

/**
 * Keeps the activity's composable lambdas as properties, so each lambda object is created once and
 * shared. ComposableSingletonsMainActivity reads the button labels from here.
 */
object MainActivityLambda {

    /**
     * Button content that shows "OK" inside the button's row.
     */
    val okLabel: @Composable RowScope.() -> Unit = {
        Text("OK")
    }

    /**
     * Draws a full-width bar of ContextMenuSpec divider height, with its vertical padding, filled
     * with the menu's icon color.
     */
    val contextMenuDivider: @Composable (ContextMenuColors) -> Unit = { colors ->
        Box(
            Modifier
                .padding(vertical = ContextMenuSpec.DividerVerticalPadding)
                .fillMaxWidth()
                .height(ContextMenuSpec.DividerHeight)
                .background(colors.iconColor, RectangleShape)
        )
    }

    // Draws with the current text selection handle color
    val selectionHandleModifier: @Composable Modifier.() -> Modifier = {
        val handleColor = LocalTextSelectionColors.current.handleColor
        val drawBlock = remember(handleColor) {
            // Because remember is keyed on handleColor, the draw block is rebuilt only when the
            // handle color changes. The color's packed value is passed in as a Long.
            `BroadcastFrameClock$$ExternalSyntheticLambda0`(handleColor.value.toLong(), 1.toByte())
        }
        @Suppress("UNCHECKED_CAST")
        then(Modifier.drawWithCache(drawBlock as CacheDrawScope.() -> DrawResult))
    }

    val cancelLabel: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }

    /**
     * Content for the button that lets the user pick a pack file.
     */
    val selectPackFileLabel: @Composable RowScope.() -> Unit = {
        Text("Select Pack File")
    }
}
