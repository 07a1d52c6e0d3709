// Stand-in for Jetpack Compose: a background colour on the element's view.
package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

fun Modifier.background(color: Color, shape: Any): Modifier = then { it.setBackgroundColor(color.toArgb()) }
