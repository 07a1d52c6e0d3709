// Stand-in for Jetpack Compose: toolkit internals the app's merged classes name, declarations only.
package androidx.compose.foundation.text.contextmenu

import android.content.Context
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope

object ProcessTextApi23Impl {
    fun addProcessedTextContextMenuItems_UAq72N0(scope: TextContextMenuBuilderScope, context: Context, editable: Boolean, text: CharSequence, selection: Long) {}
}
