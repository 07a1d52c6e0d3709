// Stand-in for Jetpack Compose: toolkit internals the app's merged classes name, declarations only.
package androidx.compose.foundation.gestures

import androidx.compose.foundation.text.`CoreTextFieldKt$$ExternalSyntheticLambda7`
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

enum class Orientation { Vertical, Horizontal }

sealed class DragEvent {
    class DragDelta(val delta: Long, val isIndirectPointerEvent: Boolean) : DragEvent()
    object DragStopped : DragEvent()
    object DragCancelled : DragEvent()
}

class ScrollingLogic(val orientation: Orientation)

class `ScrollingLogic$nestedScrollScope$1` {
    /**
     * Always 0, so no scroll is reported as consumed. Compose returns the offset the scroll
     * actually used.
     */
    fun scrollByWithOverscroll_OzD1aCk(offset: Long, source: Int): Long = 0L
}

class ScrollableNode(val channel: Channel?) {
    class Channel {
        fun receive(continuation: Continuation<*>): Any? = null
    }
}

class UpdatableAnimationState {
    var value = 0.0f
}

interface BringIntoViewSpec

/** Also the bring-into-view responder; its request queue is held in a [DrawResult]'s block. */
class ContentInViewNode(val bringIntoViewRequests: DrawResult, val getFocusedRect: () -> Any?, val viewportSize: Long) {
    var trackingFocusedChild = false

    /**
     * Always 0, whereas Compose computes the delta that brings pending requests into view.
     */
    fun calculateScrollDelta_I_oMVgE(spec: BringIntoViewSpec, containerSize: Long): Float = 0.0f

    fun relocationOffset_fbGrOKE(rect: Rect, viewportSize: Long, offset: Long): Long = 0L

    class Request(val currentBounds: () -> Any?, val continuation: Continuation<Unit>)

    companion object {
        fun `isMaxVisible__EQwtKw$default`(node: ContentInViewNode, rect: Rect, size: Long, offset: Long, mask: Int): Boolean = true
    }
}

class PressGestureScopeImpl(density: PointerInputScope)

class `TapGestureDetectorKt$detectTapGestures$2$1`(
    scope: CoroutineScope,
    onPress: (Any?, Any?, Any?) -> Any?,
    onTap: `CoreTextFieldKt$$ExternalSyntheticLambda7`,
    pressScope: PressGestureScopeImpl,
    completion: Continuation<*>?
)

object ForEachGestureKt {
    fun awaitEachGesture(scope: PointerInputScope, block: Any, continuation: Continuation<*>): Any? = Unit
}

/** The drag-event holder that the scroll loop keeps in a Regex's place. */
var Regex.nativePattern: Any?
    get() = null
    set(value) {}
