// Stand-in for Jetpack Compose Material 3: plain declarations of the toolkit internals that the app's merged classes name.
package androidx.compose.material3

import androidx.compose.runtime.ComposerImpl
import java.util.function.Supplier

class DefaultBasicAlertDialogOverride {
    fun BasicAlertDialog(properties: Any?, composer: ComposerImpl, changed: Int) {}
}

class `OutlinedTextFieldKt$$ExternalSyntheticLambda0`(val first: Any?, val second: Any?, val third: Any?, val classId: Byte) : (Any?) -> Any? {
    override fun invoke(scope: Any?): Any? = Unit
}

class `TextFieldDefaults$sam$androidx_compose_ui_graphics_ColorProducer$0`(val function: Supplier<Any?>)

class TextFieldLabelPosition {
    class Attached
}
