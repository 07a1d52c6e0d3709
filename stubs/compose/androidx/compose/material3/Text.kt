// Stand-in for Jetpack Compose Material 3: Text is a TextView, or the label of the TextButton composing it.
@file:JvmName("TextComposables")

package androidx.compose.material3

import android.util.TypedValue
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

object TextKt {
    fun Text(text: String, modifier: Modifier?, composer: ComposerImpl, changed: Int) {
        val label = composer.label
        if (label != null) {
            label.append(text)
            return
        }
        val view = TextView(composer.context)
        view.text = text
        view.setTextColor(argb(composer.consume(LocalColorScheme).onBackground))
        val style = composer.consume(LocalTypography)?.bodyLarge
        if (style != null) view.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.fromBits(style.fontSize.toInt()))
        composer.emit(view)
        modifier?.applyTo(view)
    }

    fun ProvideTextStyle(value: TextStyle, content: ComposableLambdaImpl, composer: ComposerImpl, changed: Int) {
        // This stub ignores value and runs content as given, unlike Material 3, whose
        // ProvideTextStyle merges value into the style that Text reads.
        content(composer, changed)
    }
}

@Composable
fun Text(text: String) = TextKt.Text(text, null, ComposerImpl.current!!, 0)
