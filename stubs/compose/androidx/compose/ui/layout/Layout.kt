// Stand-in for Jetpack Compose: toolkit internals the app's merged classes name, declarations only.
package androidx.compose.ui.layout

interface LayoutCoordinates

abstract class Placeable {
    abstract class PlacementScope {
        fun roundToPx_0680j_4(dp: Float): Int = 0

        companion object {
            fun `placeRelative$default`(scope: PlacementScope, placeable: Placeable, x: Int, y: Int) {}

            fun `place$default`(scope: PlacementScope, placeable: Placeable, x: Int, y: Int) {}
        }
    }
}
