// Stand-in for Jetpack Compose: toolkit internals the app's merged classes name, declarations only.
package androidx.compose.foundation.text.contextmenu.internal

import android.graphics.drawable.Drawable
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuData
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider.SessionImpl
import androidx.compose.runtime.Composer

object DefaultTextContextMenuDropdownProvider_androidKt {
    /**
     * The empty body shows no dropdown, unlike Compose.
     */
    fun DefaultTextContextMenuDropdown(session: SessionImpl, data: TextContextMenuData, composer: Composer, changed: Int) {}
}

class TextContextMenuHelperApi28 {
    fun IconBox(drawable: Drawable, composer: Composer, changed: Int) {}
}
