// Stand-in for Jetpack Compose: state whose writes recompose every live composition on the main looper.
package androidx.compose.runtime

import kotlin.reflect.KProperty

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.TYPE, AnnotationTarget.PROPERTY_GETTER)
annotation class Composable

interface State<T> {
    val value: T
}

interface MutableState<T> : State<T> {
    override var value: T
}

private class SnapshotMutableState<T>(@Volatile private var current: T) : MutableState<T> {
    override var value: T
        get() = current
        set(value) {
            current = value
            ComposerImpl.recomposeAll()
        }
}

fun <T> mutableStateOf(value: T): MutableState<T> = SnapshotMutableState(value)

operator fun <T> State<T>.getValue(thisObj: Any?, property: KProperty<*>): T = value

operator fun <T> MutableState<T>.setValue(thisObj: Any?, property: KProperty<*>, value: T) {
    this.value = value
}

/** Keeps the value [calculation] gives in the current composer's slot until [key] changes. */
@Composable
fun <T> remember(key: Any?, calculation: () -> T): T {
    val composer = ComposerImpl.current!!
    val changed = composer.changed(key)
    var value = composer.rememberedValue()
    if (changed || value === Composer.Empty) {
        value = calculation()
        composer.updateRememberedValue(value)
    }
    @Suppress("UNCHECKED_CAST")
    return value as T
}
