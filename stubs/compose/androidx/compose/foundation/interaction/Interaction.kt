// Stand-in for Jetpack Compose: toolkit internals the app's merged classes name, declarations only.
package androidx.compose.foundation.interaction

interface Interaction

interface PressInteraction {
    class Cancel : Interaction
}

class MutableInteractionSourceImpl {
    fun tryEmit(interaction: Interaction): Boolean = true
}
