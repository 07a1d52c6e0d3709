/*
 * Holds composable content lambdas as single static fields. The three button contents point at
 * label lambdas in MainActivityLambda, while the other two wrap blocks through
 * composableLambdaInstance.
 */
package r3.packviewer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.text.`SaversKt$$ExternalSyntheticLambda5`

object ComposableSingletonsMainActivity {

    @JvmField
    val okButtonContent: @Composable RowScope.() -> Unit = MainActivityLambda.okLabel

    @JvmField
    val cancelButtonContent: @Composable RowScope.() -> Unit = MainActivityLambda.cancelLabel

    /**
     * The arguments are a fixed key, a tracking flag set to false, and the block to run.
     */
    @JvmField
    val firstExternalContent: ComposableLambda =
        composableLambdaInstance(-1083569493, false, `SaversKt$$ExternalSyntheticLambda5`(27.toByte()))

    @JvmField
    val secondExternalContent: ComposableLambda =
        composableLambdaInstance(1112398918, false, `SaversKt$$ExternalSyntheticLambda5`(28.toByte()))

    @JvmField
    val selectPackFileButtonContent: @Composable RowScope.() -> Unit = MainActivityLambda.selectPackFileLabel
}
