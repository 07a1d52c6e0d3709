// Stand-in for Jetpack Compose: toolkit internals the app's merged classes name, declarations only.
package androidx.compose.foundation.text.selection

import android.view.textclassifier.TextClassification
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.OffsetMapping
import kotlinx.coroutines.sync.Mutex

class TextFieldSelectionManager(
    val editable: Boolean,
    val latestSelection: TextRange?,
    val offsetMapping: OffsetMapping,
    val platformSelectionBehaviors: PlatformSelectionBehaviors?
) {
    fun `getTransformedText$foundation`(): AnnotatedString? = null
}

class PlatformSelectionBehaviors(
    val AssistantItemKey: Any,
    val mutex: Mutex,
    val `textClassificationResult$delegate`: MutableState<TextClassificationResult?>
)

class TextClassificationResult(val selection: Long, val text: String, val textClassification: TextClassification?)

class `TextFieldSelectionManager_androidKt$$ExternalSyntheticLambda5` : () -> Any? {
    override fun invoke(): Any? = true
}

class TextSelectionColors(val handleColor: Color)

object LocalTextSelectionColors {
    /**
     * Throws on every read, whereas Compose's LocalTextSelectionColors.current yields the provided
     * or default colours.
     */
    val current: TextSelectionColors get() = throw UnsupportedOperationException()
}
