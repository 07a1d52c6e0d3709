// Stand-in for Jetpack Compose: the text-input toolkit's synthetic lambda that R8 named in the app's package.
package r3.packviewer

class `MainActivity$$ExternalSyntheticLambda3`
