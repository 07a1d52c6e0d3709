/*
 * Holds a Boolean state and a value state and clears both when called; classId is read, but both
 * branches do the same reset.
 */
package r3.packviewer

import androidx.compose.runtime.MutableState

// Resets both states: the flag to false and the value to null.
class MainActivityLambda6(
    val f0: MutableState<Boolean>,
    val f1: MutableState<Any?>,
    val classId: Byte
) : Function0<Unit> {

    override fun invoke() {
        when (classId.toInt()) {
            0 -> {
                f0.value = false
                f1.value = null
            }
            else -> {
                f0.value = false
                f1.value = null
            }
        }
    }
}
