// Stand-in for kotlinx-coroutines internals that R8 left in the UI toolkit's code, declared here so no real class is shadowed.
package androidx.compose.ui.platform

import android.os.Handler
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class HandlerContext(val handler: Handler)

class StateFlowImpl<T> {
    fun updateState(expectedState: Any?, newState: Any?): Boolean = true
}

object StateFlowKt {
    val NO_VALUE = Any()
}

fun <T> Flow<T>.collect(collector: StateFlowImpl<T>, continuation: Continuation<*>): Any? = Unit

object DelayKt {
    fun `launch$default`(scope: CoroutineScope, context: CoroutineContext?, block: Any, mask: Int): Any? = Unit

    fun coroutineScope(block: Any, continuation: Continuation<*>): Any? = Unit
}
