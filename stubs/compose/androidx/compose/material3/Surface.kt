// Stand-in for Jetpack Compose Material 3: a Surface is a layout node in its colour.
package androidx.compose.material3

import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode

fun Surface_T9BRK9s(modifier: Modifier?, shape: Any?, color: Long, content: (Any?, Any?) -> Any?, composer: ComposerImpl, changed: Int, defaults: Int) {
    composer.startReusableNode()
    if (composer.inserting) composer.createNode(ComposeUiNode.Constructor) else composer.useNode()
    composer.node.setBackgroundColor(argb(color))
    modifier?.applyTo(composer.node)
    content(composer, 0)
    composer.end(true)
}
