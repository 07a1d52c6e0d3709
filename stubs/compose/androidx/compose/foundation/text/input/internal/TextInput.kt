// Stand-in for Jetpack Compose: toolkit internals the app's merged classes name, declarations only.
package androidx.compose.foundation.text.input.internal

class AndroidLegacyPlatformTextInputServiceAdapter

class LegacyAdaptingPlatformTextInputModifierNode
