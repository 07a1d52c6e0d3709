/*
 * Builds one Material 3 Typography when the class loads, giving it a single custom text style and
 * leaving every other style at its library default.
 */
package r3.packviewer.ui.theme;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;

import androidx.compose.ui.unit.TextUnitKt;

public abstract class TypeKt {
    public static final Typography Typography;

    static {
        TextStyle style = new TextStyle(0L, TextUnitKt.getSp(16), FontWeight.Normal, TextUnitKt.getSp(0.5), 0, TextUnitKt.getSp(24), 16645977);
        Typography = new Typography(style, 32255);
    }
}
