// Stand-in for Jetpack Compose: toolkit internals the app's merged classes name, declarations only.
package androidx.compose.foundation.text.contextmenu.provider

import androidx.compose.foundation.text.contextmenu.data.TextContextMenuData

class BasicTextContextMenuProvider {
    class SessionImpl
}

interface TextContextMenuDataProvider {
    fun data(): TextContextMenuData
}
