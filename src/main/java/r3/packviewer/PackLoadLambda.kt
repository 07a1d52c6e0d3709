/*
 * Holds six coroutine bodies, picked by classId. Each body keeps its inputs in four untyped slots
 * and uses a boolean label to tell a first run from a resumption. Kind 0 loads a pack and reports
 * failures to a state. Kind 1 animates to a target and notifies a listener. Kind 2 drains drag
 * events from a ScrollableNode channel. Kind 3 loops over tap gestures. Kind 4 runs a text-input
 * session body. Kind 5 acts on a SharingCommand. create copies the captured slots into a fresh
 * instance, and invokeSuspend dispatches on classId.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package r3.packviewer

import android.net.Uri
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.gestures.DragEvent
import androidx.compose.foundation.gestures.PressGestureScopeImpl
import androidx.compose.foundation.gestures.ScrollableNode
import androidx.compose.foundation.gestures.`TapGestureDetectorKt$detectTapGestures$2$1`
import androidx.compose.foundation.text.`CoreTextFieldKt$$ExternalSyntheticLambda7`
import androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter
import androidx.compose.foundation.text.input.internal.LegacyAdaptingPlatformTextInputModifierNode
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.`Recomposer$recompositionRunner$2`
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.AndroidPlatformTextInputSession
import androidx.compose.ui.platform.`ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import androidx.compose.foundation.gestures.ForEachGestureKt
import androidx.compose.foundation.gestures.nativePattern
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.platform.DelayKt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingCommand
import androidx.compose.ui.platform.StateFlowImpl
import androidx.compose.ui.platform.StateFlowKt
import androidx.compose.ui.platform.collect

// Coroutine body shared by several lambdas; classId selects which one runs.
internal class PackLoadLambda private constructor(
    private val classId: Byte,
    var value: Any?,
    var value2: Any?,
    val value3: Any?,
    val value4: Any?,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Continuation<Any?>, Any?> {

    /**
     * False on the first run, true afterwards. Each body sets it just before a call that may
     * return COROUTINE_SUSPENDED, so the next invokeSuspend takes the resume path and reads the
     * delivered result instead of starting over.
     */
    var label = false

    constructor(
        value: Any?,
        value2: Any?,
        value3: MutableState<*>?,
        value4: MutableState<*>?,
        completion: Continuation<Any?>?,
        classId: Byte
    ) : this(classId, value, value2, value3, value4, completion)

    /**
     * Leaves value null. For kinds 3 to 5, create fills it with the invoke argument afterwards.
     */
    constructor(
        value2: Any?,
        value3: Any?,
        value4: Any?,
        completion: Continuation<Any?>?,
        classId: Byte
    ) : this(classId, null, value2, value3, value4, completion)

    /**
     * Kind 2 gets its callback in value2 from create, not from this constructor.
     */
    constructor(
        eventHolder: Regex,
        node: ScrollableNode,
        completion: Continuation<Any?>?
    ) : this(2, null, null, eventHolder, node, completion)

    /**
     * The parameter value shadows the field. Branches 0 and 1 read this.value and drop the
     * argument. Branch 2 stores the argument in value2 as the delta callback, and branches 3 to 5
     * store it in value.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        return when (classId.toInt()) {
            0 -> PackLoadLambda(
                this.value as MainActivity, value2 as Uri,
                value3 as MutableState<*>, value4 as MutableState<*>,
                continuation, 0
            )
            1 -> PackLoadLambda(
                this.value, value2 as Animatable<*, *>,
                value3 as MutableState<*>, value4 as MutableState<*>,
                continuation, 1
            )
            2 -> {
                val lambda = PackLoadLambda(value3 as Regex, value4 as ScrollableNode, continuation)
                lambda.value2 = value
                lambda
            }
            3 -> {
                val lambda = PackLoadLambda(
                    value2 as PointerInputScope,
                    value3 as (Any?, Any?, Any?) -> Any?,
                    value4 as `CoreTextFieldKt$$ExternalSyntheticLambda7`,
                    continuation, 3
                )
                lambda.value = value
                lambda
            }
            4 -> {
                val lambda = PackLoadLambda(
                    value2 as `MainActivity$$ExternalSyntheticLambda3`,
                    value3 as AndroidLegacyPlatformTextInputServiceAdapter,
                    value4 as LegacyAdaptingPlatformTextInputModifierNode,
                    continuation, 4
                )
                lambda.value = value
                lambda
            }
            else -> {
                val lambda = PackLoadLambda(
                    value2 as Flow<*>, value3 as StateFlowImpl<*>, value4 as Float?,
                    continuation, 5
                )
                lambda.value = value
                lambda
            }
        } as Continuation<Unit>
    }

    /**
     * Kind 4 always reports COROUTINE_SUSPENDED to the caller, even if its body returned at once,
     * so the outcome travels through the completion. Other kinds return what their body returned.
     */
    override fun invoke(p1: Any?, p2: Continuation<Any?>): Any? {
        val lambda = create(p1, p2) as PackLoadLambda
        if (classId.toInt() == 4) {
            lambda.invokeSuspend(Result.success(Unit))
            return COROUTINE_SUSPENDED
        }
        return lambda.invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (classId.toInt()) {
            0 -> {
                // On resume, a failed Result is caught and its exception becomes the error. A
                // successful one ends the body without touching value4.
                val error = if (label) {
                    try {
                        result.getOrThrow()
                        return Unit
                    } catch (ex: Exception) {
                        ex
                    }
                } else {
                    // A failure delivered before the start is rethrown here, outside the try, so
                    // it never reaches value4.
                    result.getOrThrow()
                    try {
                        val activity = value as MainActivity
                        val uri = value2 as Uri
                        // The password is read from the state when the body starts, so later edits
                        // to that state do not change this load.
                        val password = (value3 as MutableState<*>).value as String?
                        label = true
                        // label is set before the call, so a suspended loadPack resumes into the
                        // branch above. An exception thrown synchronously by loadPack is caught
                        // just below.
                        return if (activity.loadPack(uri, password, this) === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
                    } catch (ex: Exception) {
                        ex
                    }
                }
                (value4 as MutableState<String?>).value = error.message
                // Reached only on failure, after value4 has received the exception message, which
                // may be null.
                return Unit
            }
            1 -> {
                val target = value
                val animatable = value2 as Animatable<Any?, *>
                if (label) {
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // If the current target already equals value, nothing animates and the
                    // listener is not called. A repeated request for the same target returns here
                    // at once.
                    if (target == animatable.`targetValue$delegate`.value) {
                        return Unit
                    }
                    val spec = (value3 as MutableState<*>).value as AnimationSpec<Any?>?
                    label = true
                    if (Animatable.`animateTo$default`(animatable, target, spec, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // Runs after the animation ends, either directly or on resume. It passes the
                // animatable's current value to the listener held in value4 and skips a null
                // listener.
                val listener = (value4 as MutableState<*>).value as ((Any?) -> Any?)?
                listener?.invoke(animatable.internalState.`value$delegate`.value)
                return Unit
            }
            2 -> {
                // The Regex instance carries the current drag event in nativePattern
                val eventHolder = value3 as Regex
                val callback: (Any?) -> Any?
                if (label) {
                    // On resume, the event that receive produced is stored into the holder saved
                    // in value before the suspension.
                    val resumedHolder = value as Regex
                    callback = value2 as (Any?) -> Any?
                    val received = result.getOrThrow()
                    resumedHolder.nativePattern = received as DragEvent?
                } else {
                    result.getOrThrow()
                    callback = value2 as (Any?) -> Any?
                }
                // Each pass forwards a delta to the callback, then awaits the next event into the
                // holder. For example, the events Delta, Delta, Stopped call the callback twice
                // and then return Unit.
                while (true) {
                    val current = eventHolder.nativePattern
                    if (current is DragEvent.DragStopped || current is DragEvent.DragCancelled) {
                        break
                    }
                    // Any other event that is not a stop or cancel is not forwarded, but the loop
                    // still moves on to the next event.
                    val delta = current as? DragEvent.DragDelta
                    if (delta != null) {
                        callback(delta)
                    }
                    val channel = (value4 as ScrollableNode).channel
                    val event: DragEvent?
                    if (channel != null) {
                        // The callback and holder go into the slots before receive, so the resume
                        // path can restore them.
                        value2 = callback
                        value = eventHolder
                        label = true
                        val received = channel.receive(this)
                        if (received === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        event = received as DragEvent?
                    } else {
                        event = null
                    }
                    eventHolder.nativePattern = event
                }
                return Unit
            }
            3 -> {
                val scope = value2 as PointerInputScope
                if (label) {
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val coroutineScope = value as CoroutineScope
                    // A single press scope wraps the pointer scope for this run and is handed to
                    // the gesture block.
                    val pressScope = PressGestureScopeImpl(scope)
                    val gesture = `TapGestureDetectorKt$detectTapGestures$2$1`(
                        coroutineScope,
                        value3 as (Any?, Any?, Any?) -> Any?,
                        value4 as `CoreTextFieldKt$$ExternalSyntheticLambda7`,
                        pressScope,
                        null
                    )
                    label = true
                    // The body reaches its Unit return only after awaitEachGesture returns, either
                    // directly or on resume.
                    if (ForEachGestureKt.awaitEachGesture(scope, gesture, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            4 -> {
                if (label) {
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // value holds the session passed to invoke. The runner receives it together
                    // with the other three slots.
                    val session = value as AndroidPlatformTextInputSession
                    val runner = `Recomposer$recompositionRunner$2`(
                        session,
                        value2 as `MainActivity$$ExternalSyntheticLambda3`,
                        value3 as AndroidLegacyPlatformTextInputServiceAdapter,
                        value4 as LegacyAdaptingPlatformTextInputModifierNode,
                        null,
                        4
                    )
                    label = true
                    if (DelayKt.coroutineScope(runner, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // Runs once the scope call has finished, directly or on resume. It calls m$1 and
                // returns null rather than Unit.
                `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`.`m$1`()
                return null
            }
            else -> {
                val flowImpl = value3 as StateFlowImpl<Any?>
                // A resume here means collect has finished, so nothing is left to do.
                if (label) {
                    result.getOrThrow()
                    return Unit
                }
                result.getOrThrow()
                // The SharingCommand ordinal chooses the action. START (0) collects value2 into
                // the state flow, STOP (1) does nothing, STOP_AND_RESET_REPLAY_CACHE (2) resets
                // the state to value4, and any other ordinal falls through.
                when ((value as SharingCommand).ordinal) {
                    0 -> {
                        val flow = value2 as Flow<Any?>
                        label = true
                        return if (flow.collect(flowImpl, this) === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
                    }
                    1 -> return Unit
                    2 -> {
                        val initialValue = value4 as Float?
                        if ((initialValue as Any?) === StateFlowKt.NO_VALUE) {
                            throw UnsupportedOperationException("MutableStateFlow.resetReplayCache is not supported")
                        }
                        flowImpl.updateState(null, initialValue)
                        return Unit
                    }
                }
                // Reached only for an ordinal outside 0 to 2.
                `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`.`m$2`()
                return null
            }
        }
    }
}
