/*
 * Holds a Boolean state and a value state and clears both when called; classId is read, but both
 * branches do the same reset.
 */
package r3.packviewer

import androidx.compose.runtime.MutableState

// Resets both states: the flag to false and the value to null.
class MainActivityLambda6(
    val shownState: MutableState<Boolean>,
    val valueState: MutableState<Any?>,
    val classId: Byte
) : Function0<Unit> {

    override fun invoke() {
        when (classId.toInt()) {
            0 -> {
                shownState.value = false
                valueState.value = null
            }
            else -> {
                shownState.value = false
                valueState.value = null
            }
        }
    }
}
