// Stand-in for Jetpack Compose: toolkit internals the app's merged classes name, declarations only.
package androidx.compose.animation.core

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation

class Transition<S> {
    val _animations: MutableList<TransitionAnimationState<*, *>> = ArrayList()

    /**
     * Does nothing, whereas Compose animates toward targetState.
     */
    fun `animateTo$animation_core`(targetState: S, composer: Composer, changed: Int) {}

    inner class TransitionAnimationState<T, V>(val `value$delegate`: MutableState<T>)
}

class `Transition$animateTo$1$1$1`(transition: Transition<*>, completion: Continuation<*>?)

class `Transition$animateTo$lambda$2$0$$inlined$onDispose$1`

class `TransitionKt$createTransitionAnimation$lambda$1$0$$inlined$onDispose$1`(first: Any?, second: Any?, classId: Byte)

interface AnimationSpec<T>

class AnimationState<T, V>(val `value$delegate`: MutableState<T>)

class Animatable<T, V>(val `targetValue$delegate`: MutableState<T>, val internalState: AnimationState<T, V>) {
    companion object {
        /**
         * Returns at once, whereas Compose's Animatable.animateTo suspends until the animation
         * ends.
         */
        fun `animateTo$default`(animatable: Animatable<*, *>, targetValue: Any?, animationSpec: AnimationSpec<*>?, continuation: Continuation<*>): Any? = Unit
    }
}
