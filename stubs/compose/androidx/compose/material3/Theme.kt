// Stand-in for Jetpack Compose Material 3: the colour scheme and typography a theme provides.
package androidx.compose.material3

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.text.TextStyle

class ColorScheme(val primary: Long, val secondary: Long, val tertiary: Long, val background: Long, val onBackground: Long)

fun lightColorScheme(primary: Long, secondary: Long, tertiary: Long): ColorScheme =
    ColorScheme(primary, secondary, tertiary, ColorKt.Color(0xFFFFFBFE), ColorKt.Color(0xFF1C1B1F))

fun darkColorScheme(primary: Long, secondary: Long, tertiary: Long): ColorScheme =
    ColorScheme(primary, secondary, tertiary, ColorKt.Color(0xFF1C1B1F), ColorKt.Color(0xFFE6E1E5))

val LocalColorScheme = staticCompositionLocalOf { lightColorScheme(ColorKt.Color(0xFF6750A4), ColorKt.Color(0xFF625B71), ColorKt.Color(0xFF7D5260)) }

class Typography(val bodyLarge: TextStyle, mask: Int)

/**
 * This stub defaults to null, so Text sets no size outside a theme; Material 3 defaults to a full
 * Typography().
 */
val LocalTypography = staticCompositionLocalOf<Typography?> { null }

fun MaterialTheme(colorScheme: ColorScheme, typography: Typography, content: (Any?, Any?) -> Any?, composer: ComposerImpl, changed: Int) {
    composer.provide(mapOf(LocalColorScheme to colorScheme, LocalTypography to typography)) { content(composer, changed) }
}

internal fun argb(color: Long): Int = (color ushr 32).toInt()
