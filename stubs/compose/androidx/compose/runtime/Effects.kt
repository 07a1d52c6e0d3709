// Stand-in for Jetpack Compose: coroutine scopes of a composition, running on the main looper.
package androidx.compose.runtime

import android.os.Handler
import android.os.Looper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

object MainLooperDispatcher : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        Handler(Looper.getMainLooper()).post(block)
    }
}

fun createCompositionCoroutineScope(context: CoroutineContext, composer: ComposerImpl): CoroutineScope =
    CoroutineScope(context + MainLooperDispatcher)
