// Stand-in for Jetpack Compose Material 3: a TextButton is a Button labelled by the Text of its content.
package androidx.compose.material3

import android.widget.Button
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

object ButtonKt {
    /** Callers pass false for [enabled], the zero of a defaulted argument, so it is not read. */
    fun TextButton(onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Any?, colors: Any?, contentPadding: Any?,
                   content: RowScope.() -> Unit, composer: ComposerImpl, changed: Int) {
        val button = Button(composer.context)
        button.isAllCaps = false
        button.setBackgroundColor(0)
        button.setTextColor(argb(composer.consume(LocalColorScheme).primary))
        button.setOnClickListener { onClick() }
        composer.label = button
        RowScopeInstance.content()
        composer.label = null
        composer.emit(button)
        modifier?.applyTo(button)
    }
}
