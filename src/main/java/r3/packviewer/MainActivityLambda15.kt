/*
 * Runs one of two zero-argument actions chosen by classId, and each constructor fills the six
 * captured slots in its own order. Selector 0 consumes a pending Uri, hides the password dialog
 * and launches the pack load on the activity. Selector 1 refreshes a SaveableHolder with a new saver,
 * registry, key, value and inputs, and re-registers its entry when needed.
 */
package r3.packviewer

import android.net.Uri

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableHolder
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.node.UiApplier

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MainActivityLambda15 private constructor(
    val classId: Byte,
    val captured0: Any?,
    val captured1: Any?,
    val captured2: Any?,
    val captured3: Any?,
    val captured4: Any?,
    val captured5: Any?
) : () -> Any? {

    /**
     * The scope is stored first and the activity fourth, so the slot order differs from the
     * parameter order, and branch 0's casts follow the slot order.
     */
    constructor(
        pendingFileUri: MutableState<*>,
        showPasswordDialog: MutableState<*>,
        password: MutableState<*>,
        error: MutableState<*>,
        scope: CoroutineScope,
        activity: MainActivity
    ) : this(0, scope, pendingFileUri, showPasswordDialog, activity, password, error)

    /**
     * The inputs go into captured3 and the key into captured4, the reverse of the parameter order,
     * which matches the casts in the second branch.
     */
    constructor(
        holder: SaveableHolder,
        saver: Saver<*, *>,
        registry: SaveableStateRegistry?,
        s: String,
        value: Any?,
        inputs: Array<Any?>
    ) : this(1, holder, saver, registry, inputs, s, value)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (classId.toInt()) {
            0 -> {
                val scope = captured0 as CoroutineScope
                val pendingFileUriState = captured1 as MutableState<Uri?>
                val showPasswordDialogState = captured2 as MutableState<Boolean>
                val activity = captured3 as MainActivity
                val passwordState = captured4 as MutableState<*>
                val errorState = captured5 as MutableState<*>
                val fileUri = pendingFileUriState.value
                // Both states are cleared before the launch, so a repeated call finds a null Uri
                // and launches nothing for the same file.
                showPasswordDialogState.value = false
                pendingFileUriState.value = null
                if (fileUri != null) {
                    scope.launch(
                        block = PackLoadLambda(activity, fileUri, passwordState, errorState, null, 0.toByte())
                            as suspend CoroutineScope.() -> Unit
                    )
                }
                return Unit
            }
            else -> {
                val holder = captured0 as SaveableHolder
                val saver = captured1 as Saver<*, *>
                val registry = captured2 as SaveableStateRegistry?
                val key = captured4 as String
                val inputs = captured3 as Array<Any?>
                val previousRegistry = holder.registry
                // changed ends up true when the key differs, or, with the same key, when the
                // registry instance changed. Keeping the same key and the same registry leaves it
                // false.
                var changed = true
                val registryChanged: Boolean
                if (previousRegistry !== registry) {
                    holder.registry = registry
                    registryChanged = true
                } else {
                    registryChanged = false
                }
                if (holder.key != key) {
                    holder.key = key
                } else {
                    changed = registryChanged
                }
                // The saver, value and inputs are always replaced, even when nothing triggers
                // re-registration.
                holder.saver = saver
                holder.value = captured5
                holder.inputs = inputs
                // Re-register the entry when the registry or the key changed.
                val entry: SaveableStateRegistry.Entry? = holder.entry
                // When there is no entry yet, nothing is registered here.
                if (entry != null && changed) {
                    (entry as UiApplier).unregister()
                    holder.entry = null
                    holder.register()
                }
                return Unit
            }
        }
    }
}
