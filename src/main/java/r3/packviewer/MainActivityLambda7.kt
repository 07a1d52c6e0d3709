/*
 * Composes a text button whose click handler is a MainActivityLambda15 built from the four states,
 * the coroutine scope and the activity. The handler is cached in the composer and rebuilt only
 * when the scope or activity instance changes.
 */
package r3.packviewer

import androidx.compose.material3.ButtonKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class MainActivityLambda7(
    pendingFileUri: MutableState<*>,
    showPasswordDialog: MutableState<*>,
    password: MutableState<*>,
    error: MutableState<*>,
    scope: CoroutineScope,
    activity: MainActivity
) : Function2<Any?, Any?, Any?> {
    /**
     * Fields are stored in a different order than the parameters: scope and activity first, then
     * the states in the order they are passed to MainActivityLambda15.
     */
    val scope: CoroutineScope = scope
    val activity: MainActivity = activity
    val pendingFileUri: MutableState<*> = pendingFileUri
    val showPasswordDialog: MutableState<*> = showPasswordDialog
    val password: MutableState<*> = password
    val error: MutableState<*> = error

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as ComposerImpl
        val changedFlags = p2 as Int
        if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
            // changedInstance compares by identity, and the four states are never checked, so new
            // state objects alone do not rebuild the handler.
            val changed = composer.changedInstance(scope) or composer.changedInstance(activity)
            var rememberedValue = composer.rememberedValue()
            if (changed || rememberedValue === Composer.Empty) {
                val lambda = MainActivityLambda15(pendingFileUri, showPasswordDialog, password, error, scope, activity)
                composer.updateRememberedValue(lambda)
                rememberedValue = lambda
            }
            ButtonKt.TextButton(rememberedValue as Function0<Unit>, null, false, null, null, null, ComposableSingletonsMainActivity.okButtonContent, composer, 805306368)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
