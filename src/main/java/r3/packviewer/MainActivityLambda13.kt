/*
 * Applies a captured string in one of two ways. Selector 0 loads it as the URL of the WebView
 * passed in, and any other selector sets it as the pane title on the semantics receiver.
 */
package r3.packviewer

import android.webkit.WebView

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class MainActivityLambda13(val text: String, val classId: Byte) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val view = arg as WebView
                // Load the URL only when the view is not already showing it.
                if (view.url != text) {
                    view.loadUrl(text)
                }
                return Unit
            }
            else -> {
                val receiver = arg as SemanticsPropertyReceiver
                val key = SemanticsProperties.PaneTitle
                receiver[key] = text
                return Unit
            }
        }
    }
}
