// Stand-in for Jetpack Compose's setContent: a root view composed from content, recomposed while attached.
package androidx.activity.compose

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.ComposerImpl

/**
 * parent is ignored, whereas Compose's setContent uses it as the parent composition context.
 */
fun Activity.setContent(parent: Any?, content: (Any?, Any?) -> Any?) {
    val root = FrameLayout(this)
    val composer = ComposerImpl(root, content)
    ComposerImpl.roots.add(composer)
    root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {}
        override fun onViewDetachedFromWindow(view: View) {
            ComposerImpl.roots.remove(composer)
        }
    })
    setContentView(root)
    composer.compose()
}
