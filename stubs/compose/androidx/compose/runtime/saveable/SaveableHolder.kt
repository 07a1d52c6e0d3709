// Stand-in for Jetpack Compose: toolkit internals the app's merged classes name, declarations only.
package androidx.compose.runtime.saveable

interface Saver<Original, Saveable>

interface SaveableStateRegistry {
    interface Entry
}

class SaveableHolder(var saver: Saver<*, *>, var registry: SaveableStateRegistry?, var key: String, var value: Any?, var inputs: Array<Any?>) {
    var entry: SaveableStateRegistry.Entry? = null

    fun register() {}
}
