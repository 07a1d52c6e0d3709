/*
 * Builds the activity's composable tree as three nested stages chosen by classId. The theme stage
 * (id 0) wraps the surface stage (id 1), and the surface stage wraps the box stage that lays out
 * the app. Each stage is a new instance of this class with the next id, wrapped by
 * rememberComposableLambda so Compose can later call it with a composer and an Int of changed
 * flags. Every stage shares the same activity, and only the last stage reads from it, taking the
 * Uri held in its intentUri state.
 */
package r3.packviewer

import android.net.Uri
import androidx.compose.foundation.layout.FillWholeMaxSize
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.Surface_T9BRK9s
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.node.ComposeUiNode
import r3.packviewer.ui.theme.PackViewerTheme

/**
 * Composable content of [MainActivity]: the theme (id 0), the background surface (id 1)
 * and the box holding the app itself (any other id).
 */
class MainActivityContent(
    val activity: MainActivity,
    val classId: Byte,
) : Function2<Any?, Any?, Any?> {
    /**
     * composer must be a ComposerImpl and changed an Int, or the casts throw ClassCastException;
     * every branch returns Unit.
     */
    override operator fun invoke(composer: Any?, changed: Any?): Any? {
        return when (classId) {
            0.toByte() -> {
                val impl = composer as ComposerImpl
                val flags = changed as Int
                // The low bit of flags and whether the low two bits differ from 2 go to
                // shouldExecute. For example, flags 2 gives (0, false) and flags 3 gives (1,
                // true). When it returns false, skipToGroupEnd keeps what this group emitted
                // before.
                if (impl.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // The surface stage becomes the theme's content, so everything below composes
                    // inside the theme.
                    PackViewerTheme(false, false,
                            rememberComposableLambda(-1380704145, MainActivityContent(activity, 1.toByte()), impl),
                            impl, 384)
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }
            1.toByte() -> {
                val impl = composer as ComposerImpl
                val flags = changed as Int
                if (impl.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // LocalColorScheme is consumed here, inside the theme, so the background color
                    // follows that theme's scheme; the box stage is the surface's content.
                    Surface_T9BRK9s(FillWholeMaxSize, null,
                            (impl.consume(LocalColorScheme) as ColorScheme).background,
                            rememberComposableLambda(1784019786, MainActivityContent(activity, 2.toByte()), impl),
                            impl, 12582918, 122)
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                val impl = composer as ComposerImpl
                val flags = changed as Int
                if (impl.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // Insets the box from the safe drawing area so the app avoids system bars and
                    // cutouts.
                    val modifier = safeDrawingPadding()
                    // The box places its children at the top start and does not pass its minimum
                    // constraints on to them.
                    val policy = maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, false)
                    val hashCode = impl.compositeKeyHashCode.hashCode()
                    val locals = impl.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(impl, modifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    // Emit the layout node of the box, reusing it when not inserting.
                    impl.startReusableNode()
                    // A node is created only on first insertion; on recomposition the existing
                    // node is reused, and the updaters below write into that node.
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    // set_impl writes a value only when it changed. init_impl writes the key hash
                    // only while inserting, so it is fixed at creation.
                    Updater.set_impl(impl, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(impl, locals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.init_impl(impl, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(impl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(impl, materialized, ComposeUiNode.Companion.SetModifier)
                    // The app composes as the box's only child. Reading intentUri.value during
                    // composition makes this stage recompose when that state changes.
                    activity.PackViewerApp(activity.intentUri.value as Uri?, impl, 0)
                    // Closes the node that startReusableNode opened; the start and end calls must
                    // stay paired or the composer's group structure breaks.
                    impl.end(true)
                } else {
                    impl.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
