/*
 * Forwards the WebView's show and hide calls for its custom view into two Compose states that
 * composables can observe.
 */
package r3.packviewer

import android.view.View
import android.webkit.WebChromeClient
import androidx.compose.runtime.MutableState

// Keeps the WebView's custom (fullscreen) view and its callback in Compose state
internal class PackViewerWebChromeClient(
    private val customView: MutableState<View?>,
    private val customViewCallback: MutableState<WebChromeClient.CustomViewCallback?>
) : WebChromeClient()
{
    /**
     * Both states are cleared together, so no stale callback outlives its view.
     */
    override fun onHideCustomView() {

        customView.value = null
        customViewCallback.value = null

    }

    override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {

        customView.value = view
        customViewCallback.value = callback

    }
}
