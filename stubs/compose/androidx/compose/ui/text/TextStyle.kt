// Stand-in for Jetpack Compose: a text style; sizes are sp as made by TextUnitKt.
package androidx.compose.ui.text

import androidx.compose.ui.text.font.FontWeight

class TextStyle(val color: Long, val fontSize: Long, val fontWeight: FontWeight?, val letterSpacing: Long, textAlign: Int, val lineHeight: Long, mask: Int)
