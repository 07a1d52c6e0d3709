// Stand-in for Jetpack Compose: composable lambdas that run their block in a group of their own key.
package androidx.compose.runtime.internal

import androidx.compose.runtime.ComposerImpl

interface ComposableLambda : (Any?, Any?) -> Any?

class ComposableLambdaImpl(val key: Int, val tracked: Boolean, val block: Any) : ComposableLambda {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Any?, changed: Any?): Any? {
        val impl = composer as ComposerImpl
        impl.startGroup(key)
        val result = (block as (Any?, Any?) -> Any?)(impl, changed)
        impl.endGroup()
        return result
    }
}

fun composableLambdaInstance(key: Int, tracked: Boolean, block: Any): ComposableLambda = ComposableLambdaImpl(key, tracked, block)

fun rememberComposableLambda(key: Int, block: Any, composer: ComposerImpl): ComposableLambda = ComposableLambdaImpl(key, true, block)
