// Stand-in for Jetpack Compose: a layout node is a FrameLayout filling its parent.
package androidx.compose.ui.node

import android.content.Context
import android.widget.FrameLayout
import androidx.compose.ui.Modifier

class ComposeUiNode(context: Context) : FrameLayout(context) {
    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    companion object {
        val Constructor: (Context) -> ComposeUiNode = ::ComposeUiNode
        /**
         * These do nothing in this stub; Compose's set the node's measure policy, locals and key
         * hash.
         */
        val SetMeasurePolicy: ComposeUiNode.(Any) -> Unit = {}
        val SetResolvedCompositionLocals: ComposeUiNode.(Any) -> Unit = {}
        val SetCompositeKeyHash: ComposeUiNode.(Int) -> Unit = {}
        val ApplyOnDeactivatedNodeAssertion: ComposeUiNode.() -> Unit = {}
        val SetModifier: ComposeUiNode.(Modifier) -> Unit = { it.applyTo(this) }
    }
}
