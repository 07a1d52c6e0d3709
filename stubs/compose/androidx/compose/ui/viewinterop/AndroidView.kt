// Stand-in for Jetpack Compose: AndroidView composes the factory's view, made once per slot, updated on each pass.
package androidx.compose.ui.viewinterop

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

fun AndroidView(factory: (Context) -> Any?, modifier: Modifier?, update: ((Any?) -> Any?)?, composer: ComposerImpl, changed: Int) {
    var view = composer.rememberedValue()
    if (view === Composer.Empty) {
        view = factory(composer.context)
        composer.updateRememberedValue(view)
    }
    composer.emit(view as View)
    modifier?.applyTo(view)
    update?.invoke(view)
}
