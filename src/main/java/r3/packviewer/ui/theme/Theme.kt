package r3.packviewer.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.ComposerImpl

/**
 * The app's Material theme: the 80s colours when dark, the 40s when light, with [TypeKt.Typography].
 */
fun PackViewerTheme(darkTheme: Boolean, dynamicColor: Boolean, content: (Any?, Any?) -> Any?, composer: ComposerImpl, changed: Int) {
    val colorScheme = if (darkTheme) {
        darkColorScheme(ColorKt.Purple80, ColorKt.PurpleGrey80, ColorKt.Pink80)
    } else {
        lightColorScheme(ColorKt.Purple40, ColorKt.PurpleGrey40, ColorKt.Pink40)
    }
    MaterialTheme(colorScheme, TypeKt.Typography, content, composer, changed)
}
