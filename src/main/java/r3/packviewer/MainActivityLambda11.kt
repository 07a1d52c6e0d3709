/*
 * Bundles many small callbacks behind one function object, picking the behavior from the classId
 * byte and casting the two captured values to whatever that branch expects. Some branches build a
 * WebView, draw over node content, emit interactions or place a padded child. Others return
 * dispose handles, update size state or shut a Recomposer down. The captured values are vals set
 * at construction, so an instance always runs the same branch. Branch 16 builds a branch-14
 * instance on the fly, so those two work as a pair.
 */
package r3.packviewer

import android.content.Context

import androidx.collection.MutableScatterSet
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.`Transition$animateTo$1$1$1`
import androidx.compose.animation.core.`Transition$animateTo$lambda$2$0$$inlined$onDispose$1`
import androidx.compose.animation.core.`TransitionKt$createTransitionAnimation$lambda$1$0$$inlined$onDispose$1`
import androidx.compose.foundation.gestures.ContentInViewNode.Request
import androidx.compose.foundation.gestures.DragEvent.DragDelta
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.foundation.gestures.`ScrollingLogic$nestedScrollScope$1`
import androidx.compose.foundation.gestures.UpdatableAnimationState
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.foundation.interaction.PressInteraction.Cancel
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.selection.`TextFieldSelectionManager_androidKt$$ExternalSyntheticLambda5`
import androidx.compose.material3.`TextFieldDefaults$sam$androidx_compose_ui_graphics_ColorProducer$0`
import androidx.compose.material3.TextFieldLabelPosition.Attached
import androidx.compose.runtime.CompositionImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.Outline.Generic
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Placeable.PlacementScope
import androidx.compose.ui.node.LayoutNodeDrawScope
import androidx.compose.ui.node.`NodeChainKt$fillVector$1`
import androidx.compose.foundation.layout.PaddingNode

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.platform.DelayKt
import androidx.compose.ui.platform.HandlerContext

/**
 * Both captured values are untyped and each branch casts them to the types it needs, so an
 * instance built with a classId whose branch expects other types fails with a ClassCastException
 * only when invoked.
 */
class MainActivityLambda11(
    val captured0: Any?,
    val captured1: Any?,
    val classId: Byte
) : (Any?) -> Any? {

    /**
     * The Attached argument is unused, and the two states are stored swapped: state1 goes into
     * captured0 and the animation state into captured1, which is the order the casts in branch 15
     * expect.
     */
    constructor(
        attached: Attached?,
        state: Transition<*>.TransitionAnimationState<*, *>,
        state1: MutableState<*>
    ) : this(state1, state, 15)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        // Each classId from 0 to 18 selects its own branch, and any other value falls to the last
        // branch. Most branches return Unit. Branches 0, 1, 2, 12 and 16 return what they build: a
        // WebView, a dispose object or a draw result.
        return when (classId.toInt()) {
            0 -> {
                val customView = captured0 as MutableState<android.view.View?>
                val customViewCallback = captured1 as MutableState<android.webkit.WebChromeClient.CustomViewCallback?>
                // The Context arrives as arg, and the WebView fills its parent on a black
                // background.
                android.webkit.WebView(arg as Context).apply {
                    layoutParams = android.view.ViewGroup.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    setBackgroundColor(android.graphics.Color.BLACK)

                    // With JavaScript, file access and DOM storage on and no user gesture required
                    // for media, pages loaded into this view can run scripts, keep DOM storage and
                    // start playback without a tap.
                    settings.javaScriptEnabled = true
                    settings.allowFileAccess = true
                    settings.domStorageEnabled = true
                    settings.mediaPlaybackRequiresUserGesture = false

                    webViewClient = android.webkit.WebViewClient()
                    // The chrome client gets the same two MutableState holders this branch
                    // captured, so it shares that state with whatever created them.
                    webChromeClient = PackViewerWebChromeClient(customView, customViewCallback)
                }
            }
            1 -> {
                val scope = captured0 as CoroutineScope
                val transition = captured1 as Transition<*>
                // The animateTo coroutine is started in the captured scope, and the onDispose
                // object is what the caller gets back.
                DelayKt.`launch$default`(scope, null, `Transition$animateTo$1$1$1`(transition, null), 1)
                `Transition$animateTo$lambda$2$0$$inlined$onDispose$1`()
            }
            2 -> {
                val transition = captured0 as Transition<Any?>
                val state = captured1 as Transition<Any?>.TransitionAnimationState<*, *>
                // The animation state is added to the transition before the dispose object for
                // that same transition and state is built, which ties the dispose side to exactly
                // this registration.
                transition._animations.add(state)
                `TransitionKt$createTransitionAnimation$lambda$1$0$$inlined$onDispose$1`(transition, state, 0.toByte())
            }
            3 -> {
                val impl = captured0 as MutableInteractionSourceImpl
                val cancel = captured1 as Cancel
                // tryEmit does not suspend, so the cancellation can be sent from this plain,
                // non-suspending callback.
                impl.tryEmit(cancel)
                Unit
            }
            4 -> {
                val path = captured0 as AndroidPath
                val color = captured1 as SolidColor
                val scope = arg as LayoutNodeDrawScope
                // Content is drawn first, so the path lands on top of it. Branch 5 does the same
                // with the path taken from a Generic outline.
                scope.drawContent()
                DrawScope.`drawPath_GBMwjPU$default`(scope, path, color, 0.0f, null, 60)
                Unit
            }
            5 -> {
                val generic = captured0 as Generic
                val color = captured1 as SolidColor
                val scope = arg as LayoutNodeDrawScope
                scope.drawContent()
                DrawScope.`drawPath_GBMwjPU$default`(scope, generic.path, color, 0.0f, null, 60)
                Unit
            }
            6 -> {
                val impl = captured0 as MutableInteractionSourceImpl
                val interaction = captured1 as Interaction
                impl.tryEmit(interaction)
                Unit
            }
            7 -> {
                // The request is dropped from the vector held in result.block, and the branch
                // returns Unit.
                val result = captured0 as DrawResult
                val request = captured1 as Request
                (result.block as MutableVector<Any?>).remove(request)
                Unit
            }
            8 -> {
                val nestedScope = captured0 as `ScrollingLogic$nestedScrollScope$1`
                val logic = captured1 as ScrollingLogic
                val delta = arg as DragDelta
                // Indirect pointer events scroll in the opposite direction.
                val sign = if (delta.isIndirectPointerEvent) -1.0f else 1.0f
                val delta1 = delta.delta
                // The drag delta is copied with one component set to zero, and whether the
                // orientation is Horizontal chooses which copy is used. The copy is then scaled by
                // sign before scrolling with overscroll.
                nestedScope.scrollByWithOverscroll_OzD1aCk(
                    Offset.times_tuRUvjQ(
                        if (logic.orientation == Orientation.Horizontal)
                            Offset.`copy_dBAh8RU$default`(delta1, 0.0f, 1)
                        else
                            Offset.`copy_dBAh8RU$default`(delta1, 0.0f, 2),
                        sign
                    ),
                    1
                )
                Unit
            }
            9 -> {
                val state = captured0 as UpdatableAnimationState
                val function = captured1 as (Any?) -> Any?
                // Hand over the pending value and reset it.
                val value = state.value
                // The reset comes before the call, so anything the function writes to state.value
                // is kept rather than wiped. For example, a pending 12.5 is passed on while the
                // state already reads 0.
                state.value = 0.0f
                function.invoke(value)
                Unit
            }
            10 -> {
                val node = captured0 as PaddingNode
                val placeable = captured1 as Placeable
                val scope = arg as PlacementScope
                val rtlAware = node.rtlAware
                val start = node.start
                // With rtlAware set, placeRelative mirrors the x position in right-to-left
                // layouts, while place uses start as a plain left offset. Both round the Dp values
                // to pixels, so 8.dp at density 2 gives 16 px.
                if (rtlAware) {
                    PlacementScope.`placeRelative$default`(
                        scope, placeable, scope.roundToPx_0680j_4(start),
                        scope.roundToPx_0680j_4(node.top)
                    )
                } else {
                    PlacementScope.`place$default`(
                        scope, placeable, scope.roundToPx_0680j_4(start),
                        scope.roundToPx_0680j_4(node.top)
                    )
                }
                Unit
            }
            11 -> {
                val state = captured0 as LegacyTextFieldState
                val brush = captured1 as Brush
                val scope = arg as LayoutNodeDrawScope
                scope.drawContent()
                // Highlight the field while it is (or was just) autofilled.
                if ((state.`autofillHighlightOn$delegate`.value as Boolean)
                    || (state.`justAutofilled$delegate`.value as Boolean)
                ) {
                    // The rectangle is drawn after the content, so the highlight sits on top of
                    // the field.
                    DrawScope.`drawRect_AsUm42w$default`(scope, brush, 0L, 0L, 0.0f, null, 126)
                }
                Unit
            }
            12 -> {
                val state = captured0 as MutableState<*>
                val impl = captured1 as MutableInteractionSourceImpl
                // This returns the same dispose class as branch 2, but with selector 1, and it
                // holds the state and the interaction source instead of a transition.
                `TransitionKt$createTransitionAnimation$lambda$1$0$$inlined$onDispose$1`(state, impl, 1.toByte())
            }
            13 -> {
                val function = captured0 as () -> Any?
                val closeCheck = captured1 as `TextFieldSelectionManager_androidKt$$ExternalSyntheticLambda5`?
                val session = arg as TextContextMenuSession
                // The action always runs first. The session then closes when no closeCheck is
                // given or when the check returns true, so a check returning false leaves the
                // session open.
                function.invoke()
                if (if (closeCheck != null) (closeCheck.invoke() as Boolean) else true) {
                    session.close()
                }
                Unit
            }
            14 -> {
                val outline = captured0 as ColorKt
                val producer = captured1 as `TextFieldDefaults$sam$androidx_compose_ui_graphics_ColorProducer$0`
                // The color is read from producer on every draw, so a color change shows without
                // rebuilding the outline that branch 16 computed.
                ColorKt.`drawOutline_wDX37Ww$default`(arg as DrawScope, outline, (producer.function.get() as Color).value)
                Unit
            }
            15 -> {
                val state = captured1 as Transition<*>.TransitionAnimationState<*, *>
                val sizeState = captured0 as MutableState<Size>
                val size = arg as Size
                // Scale the size by the animated value and store it only when it changed.
                val floatValue = (state.`value$delegate`.value as Number).toFloat()
                // Size packs the width into the high 32 bits and the height into the low 32 bits.
                // Each is scaled by the animated value, so 200 by 80 at 0.5 gives 100 by 40.
                val width = Float.fromBits((size.packedValue shr 32).toInt()) * floatValue
                val height = Float.fromBits((size.packedValue and 0xffffffffL).toInt()) * floatValue
                // Writing only when the value differs avoids a state write, and any recomposition
                // it could trigger, when the scaled size matches the stored one.
                if (Float.fromBits((sizeState.value.packedValue shr 32).toInt()) != width
                    || Float.fromBits((sizeState.value.packedValue and 0xffffffffL).toInt()) != height
                ) {
                    // The two floats are repacked in the same layout Size uses, width high and
                    // height low.
                    val packed = (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL)
                    sizeState.value = Size(packed)
                }
                Unit
            }
            16 -> {
                val shape = captured0 as Shape
                val producer = captured1 as `TextFieldDefaults$sam$androidx_compose_ui_graphics_ColorProducer$0`
                val scope = arg as CacheDrawScope
                // The outline is built in the cache pass from the cached size and layout
                // direction, and the draw block below reuses it on each draw.
                val outline: ColorKt = shape.createOutline_Pq9zytI(
                    scope.cacheParams.getSize_NH_jbRc(),
                    scope.cacheParams.layoutDirection, scope
                )
                val drawOutline = MainActivityLambda11(outline, producer, 14.toByte())
                // The branch-14 instance is wrapped with selector 3 and registered as the
                // draw-with-content block. The DrawResult this returns is the branch's result.
                scope.onDrawWithContent(`NodeChainKt$fillVector$1`(drawOutline, 3.toByte()))
            }
            17 -> {
                val impl = captured0 as CompositionImpl
                val set = captured1 as MutableScatterSet<Any?>?
                impl.recordWriteOf(arg)
                // arg is added to set only when a set was supplied, and the write is recorded on
                // the composition either way.
                set?.add(arg)
                Unit
            }
            18 -> {
                val recomposer = captured0 as Recomposer
                var cause = captured1 as Throwable?
                var throwable = arg as Throwable?
                synchronized(recomposer.stateLock) {
                    // Everything runs under recomposer.stateLock, so closeCause and the ShutDown
                    // state are updated together for any other holder of that lock.
                    if (cause != null) {
                        if (throwable != null) {
                            // A CancellationException is dropped instead of attached, so only
                            // other failures become suppressed exceptions of cause. For example,
                            // an IllegalStateException cause plus an IOException ends with the
                            // IOException suppressed inside it.
                            if (throwable is CancellationException) {
                                throwable = null
                            }
                            if (throwable != null) {
                                cause.addSuppressed(throwable)
                            }
                        }
                    } else {
                        cause = null
                    }
                    // closeCause is set before the state moves to ShutDown, and it stays null when
                    // no cause was captured.
                    recomposer.closeCause = cause
                    val stateFlow = recomposer._state
                    val shutDown = Recomposer.State.ShutDown
                    stateFlow.updateState(null, shutDown)
                }
                Unit
            }
            else -> {
                // Any classId without its own branch lands here, and the worker's pending
                // callbacks are removed from the handler.
                val context = captured0 as HandlerContext
                val worker = captured1 as Runnable
                context.handler.removeCallbacks(worker)
                Unit
            }
        }
    }
}
