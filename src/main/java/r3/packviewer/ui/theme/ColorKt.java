/*
 * Six shared theme colors, each built once when the class loads by Compose's Color factory from a
 * packed ARGB long and kept as a raw long value.
 */
package r3.packviewer.ui.theme;

public abstract class ColorKt {
    public static final long Purple80 = androidx.compose.ui.graphics.ColorKt.Color(4291869951L);
    public static final long PurpleGrey80 = androidx.compose.ui.graphics.ColorKt.Color(4291609308L);
    public static final long Pink80 = androidx.compose.ui.graphics.ColorKt.Color(4293900488L);
    public static final long Purple40 = androidx.compose.ui.graphics.ColorKt.Color(4284895396L);
    public static final long PurpleGrey40 = androidx.compose.ui.graphics.ColorKt.Color(4284636017L);
    public static final long Pink40 = androidx.compose.ui.graphics.ColorKt.Color(4286403168L);
}
