/*
 * Runs one of six unrelated actions chosen by classId. Each action reads its inputs from the three
 * untyped fields and casts them to the types it needs. The actions cover: dismissing a web custom
 * view or stopping playback, settling bring-into-view scrolling, computing a relocation rectangle,
 * running movable content with swapped composer state, building a composition stack trace, and
 * cancelling an awaiter while adjusting a packed counter. The branches share no state; each relies
 * only on the objects it was built with.
 */
package r3.packviewer

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebChromeClient
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.ContentInViewNode
import androidx.compose.foundation.gestures.UpdatableAnimationState
import androidx.compose.foundation.internal.throwIllegalStateException
import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.runtime.Anchor
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MovableContentStateReference
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SlotReader
import androidx.compose.runtime.SlotWriter
import androidx.compose.runtime.changelist.ChangeList
import androidx.compose.runtime.changelist.OperationErrorContext
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.internal.AtomicInt
import androidx.compose.runtime.internal.AwaiterQueue
import androidx.compose.runtime.tooling.ComposeStackTrace
import androidx.compose.runtime.tooling.ComposeStackTraceFrame
import androidx.compose.ui.focus.`FocusTargetNode$invalidateFocus$1`
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.ui.text.android.LayoutHelper
import androidx.compose.ui.unit.IntSize
import java.util.RandomAccess
import kotlin.jvm.internal.Ref
import androidx.compose.runtime.tooling.buildTrace
import kotlin.collections.listOf

/**
 * The casts in each branch define what first to fourth must hold; a mismatch throws
 * ClassCastException when invoked.
 */
class MainActivityAction(val first: Any?, val second: Any?, val third: Any?, val classId: Byte, val fourth: Any? = null) : Function0<Any?> {
    /**
     * List and slots become second and third, the reference becomes fourth, and the id is always 3.
     */
    constructor(impl: ComposerImpl, list: ChangeList, slots: SlotReader, reference: MovableContentStateReference) : this(impl, list, slots, 3.toByte(), reference)

    override operator fun invoke(): Any? {
        return when (classId) {
            0.toByte() -> {
                val context = first as Context
                val customView = second as MutableState<*>
                val callback = third as MutableState<*>
                // While a custom view is showing, the web client is told to hide it, and a null
                // callback does nothing. Otherwise a STOP action is sent to MediaPlaybackService.
                if ((customView.value as View?) != null) {
                    (callback.value as WebChromeClient.CustomViewCallback?)?.onCustomViewHidden()
                } else {
                    val intent = Intent(context, MediaPlaybackService::class.java)
                    intent.action = "STOP"
                    context.startService(intent)
                }
                Unit
            }
            1.toByte() -> {
                val node = first as ContentInViewNode
                val scrollAnim = second as UpdatableAnimationState
                val spec = third as BringIntoViewSpec
                // Requests are handled from the end of the vector, and a request whose bounds are
                // null counts as visible.
                val bringIntoViewRequests = node.bringIntoViewRequests
                // Resume every pending request whose bounds are already fully visible.
                while (true) {
                    // The block is read again on each pass because the removal below shrinks it.
                    // The loop stops at the first request that is not fully visible, so requests
                    // before it stay pending even if visible.
                    val block = bringIntoViewRequests.block as MutableVector<*>
                    var size = block.size
                    if (size == 0) {
                        break
                    }
                    size--
                    val bounds = (block.content[size] as ContentInViewNode.Request).currentBounds.invoke() as Rect?
                    val visible = if (bounds == null) {
                        true
                    } else {
                        ContentInViewNode.`isMaxVisible__EQwtKw$default`(node, bounds, 0L, 0L, 3)
                    }
                    if (!visible) {
                        break
                    }
                    val requests = bringIntoViewRequests.block as MutableVector<*>
                    (requests.removeAt(requests.size - 1) as ContentInViewNode.Request).continuation.resumeWith(Result.success(Unit))
                }
                // Focus tracking ends once the focused rect is fully visible; a null rect leaves
                // tracking on.
                if (node.trackingFocusedChild) {
                    val focusedRect = node.getFocusedRect.invoke() as Rect?
                    if (focusedRect != null && ContentInViewNode.`isMaxVisible__EQwtKw$default`(node, focusedRect, 0L, 0L, 3)) {
                        node.trackingFocusedChild = false
                    }
                }
                // The remaining scroll delta becomes the animation's new value, so the scroll
                // keeps moving toward whatever is still out of view.
                scrollAnim.value = node.calculateScrollDelta_I_oMVgE(spec, 0L)
                Unit
            }
            2.toByte() -> {
                val responderNode = first as BringIntoViewResponderNode
                // Returns null when the local rect is null; otherwise returns the rect shifted by
                // the relocation offset.
                var result: Rect? = null
                val rect = BringIntoViewResponderNode.`bringIntoView$localRect`(responderNode, second as NodeCoordinator,
                        third as `FocusTargetNode$invalidateFocus$1`)
                if (rect != null) {
                    val responder = responderNode.responder
                    // A packed IntSize of 0L is a zero-by-zero viewport, which means the parents
                    // are not placed yet.
                    if (IntSize.equals_impl0(responder.viewportSize, 0L)) {
                        throwIllegalStateException("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    // Flipping the sign bits of both packed coordinates negates the offset.
                    result = rect.translate_k_4lQ0M(responder.relocationOffset_fbGrOKE(rect,
                            responder.viewportSize, 0L) xor -0x7FFFFFFF80000000L)
                }
                result
            }
            3.toByte() -> {
                val composer = first as ComposerImpl
                val changes = second as ChangeList
                val slots = third as SlotReader
                val reference = fourth as MovableContentStateReference
                // Swaps in the given change list, the given slot reader, and cleared node count
                // overrides and provider updates. The nested finally blocks restore each value in
                // reverse order, so the composer is left as it was even when an exception escapes.
                val changeListWriter = composer.changeListWriter
                val previousChanges = changeListWriter.changeList
                try {
                    changeListWriter.changeList = changes
                    val previousReader = composer.reader
                    val previousNodeCountOverrides = composer.nodeCountOverrides
                    val previousContentUpdates = composer.providerUpdates
                    composer.nodeCountOverrides = null
                    composer.providerUpdates = null
                    try {
                        composer.reader = slots
                        val previousImplicitRootStart = changeListWriter.implicitRootStart
                        try {
                            // Implicit root start is turned off only for the nested call and is
                            // restored afterward.
                            changeListWriter.implicitRootStart = false
                            composer.invokeMovableContentLambda(reference.content, reference.locals, reference.parameter, true)
                        } finally {
                            changeListWriter.implicitRootStart = previousImplicitRootStart
                        }
                    } finally {
                        composer.reader = previousReader
                        composer.nodeCountOverrides = previousNodeCountOverrides
                        composer.providerUpdates = previousContentUpdates
                    }
                } finally {
                    changeListWriter.changeList = previousChanges
                }
            }
            4.toByte() -> {
                val recomposeGroup = first as Anchor?
                val slots = second as SlotWriter
                val errorContext = third as OperationErrorContext
                // Moves the writer to the anchor's group by the difference of indices. For
                // example, anchor index 12 with current group 5 advances by 7; a null anchor
                // leaves it in place.
                if (recomposeGroup != null) {
                    slots.advanceBy(slots.anchorIndex(recomposeGroup) - slots.currentGroup)
                }
                // The slot trace is built from the current group, and its last frame supplies the
                // offset used for the operation trace.
                val trace = buildTrace(slots, null, slots.currentGroup, null)
                val frame = trace.lastOrNull()
                val groupOffset = frame?.groupOffset
                var operationErrorStackTrace = errorContext.buildStackTrace(groupOffset)
                // The rewrite happens only when an offset is known and the operation trace has
                // frames. For example, [A, B, C] becomes [A with offset, B, C], where A keeps its
                // group key.
                if (groupOffset != null && !operationErrorStackTrace.isEmpty()) {
                    // Replace the first frame of the operation trace with one carrying the group offset.
                    val topFrame = operationErrorStackTrace.first()
                    val restSize = operationErrorStackTrace.size - 1
                    val rest: List<ComposeStackTraceFrame>
                    // The frames after the first are copied: none gives an empty list and one
                    // gives a single-element list. Larger traces are copied from index 1, by index
                    // for random-access lists and by list iterator otherwise.
                    if (restSize <= 0) {
                        rest = emptyList()
                    } else if (restSize == 1) {
                        rest = listOf(operationErrorStackTrace.last())
                    } else {
                        val copy = ArrayList<ComposeStackTraceFrame>(restSize)
                        if (operationErrorStackTrace is RandomAccess) {
                            val size = operationErrorStackTrace.size
                            var index = 1
                            while (index < size) {
                                copy.add(operationErrorStackTrace[index])
                                index++
                            }
                        } else {
                            val iterator = operationErrorStackTrace.listIterator(1)
                            while (iterator.hasNext()) {
                                copy.add(iterator.next())
                            }
                        }
                        rest = copy
                    }
                    val groupKey = topFrame.groupKey
                    operationErrorStackTrace = listOf(ComposeStackTraceFrame(groupKey, null, groupOffset)) + rest
                }
                // Slot frames come first, followed by the operation frames.
                ComposeStackTrace(trace + operationErrorStackTrace)
            }
            else -> {
                val awaiter = first as AwaiterQueue.Awaiter
                val layout = second as LayoutHelper
                val lineStart = third as Ref.IntRef
                // The awaiter is cancelled before the counter changes.
                awaiter.cancel()
                val paragraphBidi = layout.paragraphBidi as AtomicInt
                val element = lineStart.element
                var current: Int
                // Decrement the state when its 4-bit field at bit 27 matches the expected value.
                do {
                    // The loop ends after the first compareAndSet that succeeds, even when the
                    // value is written back unchanged. The decrement applies to the whole int:
                    // with element 2 and current (2 shl 27) + 5, the value becomes (2 shl 27) + 4.
                    current = paragraphBidi.get()
                } while (!paragraphBidi.compareAndSet(current, if ((current ushr 27 and 0xf) == element) current - 1 else current))
                Unit
            }
        }
    }
}
