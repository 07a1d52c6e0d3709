// Stand-in for Jetpack Compose: toolkit internals the app's merged classes name, declarations only.
package androidx.compose.ui.text.android

class LayoutHelper(val paragraphBidi: Any?)
