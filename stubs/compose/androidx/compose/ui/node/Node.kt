// Stand-in for Jetpack Compose: toolkit internals the app's merged classes name, declarations only.
package androidx.compose.ui.node

import androidx.compose.ui.graphics.drawscope.DrawScope

class LayoutNodeDrawScope : DrawScope {
    fun drawContent() {}
}

class `NodeChainKt$fillVector$1`(first: Any?, classId: Byte)

class NodeCoordinator

class UiApplier {
    fun unregister() {}
}
