// Stand-in for Jetpack Compose Material 3: an AlertDialog is a panel over the root, an OutlinedTextField an EditText.
package androidx.compose.material3

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup.LayoutParams
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

fun AlertDialog(onDismissRequest: () -> Unit, confirmButton: (Any?, Any?) -> Any?, dismissButton: ((Any?, Any?) -> Any?)?,
                text: ((Any?, Any?) -> Any?)?, composer: ComposerImpl, changed: Int) {
    val context = composer.context
    val scrim = FrameLayout(context)
    scrim.layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    scrim.setBackgroundColor(0x52000000)
    scrim.setOnClickListener { onDismissRequest() }
    val panel = LinearLayout(context)
    panel.orientation = LinearLayout.VERTICAL
    panel.isClickable = true
    panel.setPadding(48, 48, 48, 24)
    panel.setBackgroundColor(argb(composer.consume(LocalColorScheme).background))
    scrim.addView(panel, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    val buttons = LinearLayout(context)
    buttons.gravity = Gravity.END
    composer.into(composer.root) { composer.emit(scrim) }
    composer.into(panel) { text?.invoke(composer, 0) }
    panel.addView(buttons, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    composer.into(buttons) {
        dismissButton?.invoke(composer, 0)
        confirmButton(composer, 0)
    }
}

fun OutlinedTextField(value: String, onValueChange: (String) -> Any?, modifier: Modifier?, composer: ComposerImpl, changed: Int) {
    val field = EditText(composer.context)
    field.setText(value)
    field.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    field.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        // The EditText keeps typed text even when the caller does not accept it. Compose's field
        // always shows the value it is given.
        override fun afterTextChanged(s: Editable) {
            onValueChange(s.toString())
        }
    })
    composer.emit(field)
    modifier?.applyTo(field)
}
