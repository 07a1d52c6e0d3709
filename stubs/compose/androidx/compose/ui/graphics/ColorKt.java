// Stand-in for Jetpack Compose: colours packed in a long, ARGB in the high 32 bits.
package androidx.compose.ui.graphics;

import androidx.compose.ui.graphics.drawscope.DrawScope;

public class ColorKt {
    public static long Color(long argb) {
        return argb << 32;
    }

    public static void drawOutline_wDX37Ww$default(DrawScope scope, ColorKt outline, long color) {
    }
}
