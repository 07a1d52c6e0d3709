// Stand-in for Jetpack Compose: toolkit internals the app's merged classes name, declarations only.
package androidx.compose.foundation.text.contextmenu.data

import android.view.textclassifier.TextClassification

class TextContextMenuData

class TextContextMenuTextClassificationItem(key: Any, textClassification: TextClassification, index: Int)

interface TextContextMenuSession {
    fun close()
}
