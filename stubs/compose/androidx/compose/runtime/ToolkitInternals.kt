// Stand-in for Jetpack Compose: toolkit internals the app's merged classes name, declarations only.
package androidx.compose.runtime

import androidx.compose.ui.platform.StateFlowImpl
import kotlin.coroutines.Continuation

object SnapshotStateKt__DerivedStateKt {
    /**
     * This stub always throws, unlike Compose, whose derivedStateOf returns a State recomputed
     * from the states it reads.
     */
    fun <T> derivedStateOf(calculation: () -> T): State<T> = throw UnsupportedOperationException()
}

class CompositionImpl {
    fun recordWriteOf(value: Any?) {}
}

class Recomposer {
    val stateLock = Any()
    var closeCause: Throwable? = null
    val _state = StateFlowImpl<State>()

    enum class State { ShutDown }
}

class `Recomposer$recompositionRunner$2`(first: Any?, second: Any?, third: Any?, fourth: Any?, completion: Continuation<*>?, classId: Int)

class `BroadcastFrameClock$$ExternalSyntheticLambda0`(value: Long, classId: Byte)

class Anchor

class MovableContentStateReference(val content: Any?, val parameter: Any?, val locals: Any?)

class SlotReader

class SlotWriter(val currentGroup: Int) {
    fun advanceBy(amount: Int) {}

    fun anchorIndex(anchor: Anchor): Int = 0
}
