// Stand-in for Jetpack Compose: toolkit internals the app's merged classes name, declarations only.
package androidx.compose.foundation.relocation

import androidx.compose.foundation.gestures.ContentInViewNode
import androidx.compose.ui.focus.`FocusTargetNode$invalidateFocus$1`
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.NodeCoordinator

class BringIntoViewResponderNode(val responder: ContentInViewNode) {
    companion object {
        fun `bringIntoView$localRect`(node: BringIntoViewResponderNode, childCoordinates: NodeCoordinator, boundsProvider: `FocusTargetNode$invalidateFocus$1`): Rect? = null
    }
}
